/*
 * Drives a screen where the user scores a book and its narrator with stars, writes review text,
 * chooses whether to post anonymously and submits. WriteAReviewScreen takes a Hilt view model,
 * collects its state and, once it has loaded, hands each field and a set of forwarding lambdas to
 * WriteAReviewUI, so the view model owns the review data. WriteAReviewUI keeps only presentation
 * state: a loading-dialog flag raised on submit, a success-dialog flag and a snackbar host, all
 * driven by one-off events read from the view model's event channel. ReviewInfoBlock holds no
 * state of its own; it renders the values it receives and reports each edit upward.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.graphics.Bitmap
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookReviewCard
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LegacyBlurImage
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.StarRatingBar
import com.lanvedex.androidapp.compose.components.SwitchABC
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.model.AbridgementType
import com.lanvedex.base.model.Book
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Picks one of three bodies from the view model's UI state. The AbridgementType argument that
 * WriteAReviewUI reports is not forwarded; the outer callback receives the Book from the current
 * state instead.
 */
@Composable
fun WriteAReviewScreen(
    onBack: () -> Unit,
    onAbridgementSelectionChange: (book: Book) -> Unit
) {
    // hiltViewModel scopes the instance to the current navigation entry or owner, so it survives
    // recomposition and configuration changes.
    val viewModel: WriteAReviewViewModel = hiltViewModel()

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED; reading
    // .value here makes the when recompose on each new state.
    when (val state = viewModel.state.collectAsStateWithLifecycle().value) {
        is WriteAReviewUIState.Loading -> {
            LoadingScreen()
        }

        is WriteAReviewUIState.Error -> {
            ErrorScreen(message = state.message)
        }

        is WriteAReviewUIState.Success -> {
            // Each callback closes over this state snapshot, so submit sends the ratings and
            // anonymity flag from the last recomposition, while the text comes from the callback
            // argument. Ratings arrive as Int from the star bars, though the state stores Double.
            // The event flow is built from the view model's channel, so each event is received by
            // one collector only and is not replayed.
            WriteAReviewUI(
                book = state.book,
                flow = viewModel.event.receiveAsFlow(),
                userName = state.userName,
                userBookRating = state.userTitleRating,
                userNarratorRating = state.userNarratorRating,
                isAnonymous = state.isAnonymous,
                reviewText = state.reviewText,
                onRateBook = { rating ->
                    viewModel.onRateBook(state.book.id, rating)
                },
                onRateNarrator = { rating ->
                    viewModel.onRateNarrator(state.book.id, rating)
                },
                onAnonymousChange = {
                    viewModel.onAnonymousChange(it)
                },
                onReviewTextChange = {
                    viewModel.onReviewTextChange(it)
                },
                onSubmitReview = {
                    viewModel.onSubmitReview(
                        state.book.id,
                        state.book.title,
                        state.userTitleRating,
                        state.userNarratorRating,
                        state.isAnonymous,
                        it
                    )
                },
                onAbridgementSelectionChange = {
                    onAbridgementSelectionChange(state.book)
                },
                onBack = onBack
            )
        }
    }
}

/**
 * Nothing here stores review data; everything shown comes from parameters. A submit goes from
 * ReviewInfoBlock to a local wrapper that raises the loading dialog, then to onSubmitReview. The
 * view model answers through flow, and the event handler lowers the dialog and shows either a
 * snackbar or the submitted dialog.
 */
@Composable
internal fun WriteAReviewUI(
    book: Book,
    flow: Flow<WriteAReviewUIEvent>,
    userName: String,
    userBookRating: Double,
    userNarratorRating: Double,
    isAnonymous: Boolean,
    reviewText: String,
    onRateBook: (Int) -> Unit,
    onRateNarrator: (Int) -> Unit,
    onAnonymousChange: (Boolean) -> Unit,
    onReviewTextChange: (String) -> Unit,
    onSubmitReview: (String) -> Unit,
    onAbridgementSelectionChange: (type: AbridgementType) -> Unit,
    onBack: () -> Unit
) {
    // Scope for the legacy cover load; it is tied to this composable and cancelled when it leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Cover bitmap for devices below Android 12. While it is null, the header shows an empty 120dp
    // box instead.
    val bitmapImage = remember {
        mutableStateOf<Bitmap?>(null)
    }
    // Remembered so queued snackbars survive recomposition; the Scaffold below displays whatever
    // this host holds.
    val snackBarHostState = remember { SnackbarHostState() }
    // Separate scope for snackbars. showSnackbar suspends until the snackbar is dismissed, so each
    // call needs its own coroutine.
    val snackBarCoroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Raised by the submit wrapper and lowered on every event path: directly for ShowErrorMessage
    // and ReviewSubmitted, and through showSnackBar for the others.
    val showLoadingDialog = remember { mutableStateOf(false) }
    // Once true, it is never reset here; the dialog it shows leaves the screen via onBack.
    val showReviewSubmittedDialog = remember { mutableStateOf(false) }


    // Modifier.blur has no effect before Android 12 (API level S), so older devices take a bitmap
    // and blur it with LegacyBlurImage instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // Keyed on coverUrl: the load reruns only when the book's cover address changes, not on
        // every recomposition.
        LaunchedEffect(book.coverUrl) {
            scope.launch {
                loadCoverBitmap(book, bitmapImage)
            }
        }
    }

    // Collect and handle events
    EventEffect(
        eventFlow = flow,
        onEvent = { event ->
            when (event) {
                is WriteAReviewUIEvent.ShowErrorMessage -> {
                    // Ends the spinner before the snackbar appears. An empty message text is
                    // replaced with the generic error string.
                    showLoadingDialog.value = false
                    showSnackBar(
                        scope = snackBarCoroutineScope,
                        showLoadingDialog = showLoadingDialog,
                        snackBarHostState = snackBarHostState,
                        message = event.message?.toString()?.ifEmpty {
                            context.getString(R.string.error_something_went_wrong)
                        }!!
                    )
                }

                is WriteAReviewUIEvent.ReviewSubmitted -> {
                    // On success, the spinner goes away and the confirmation dialog takes over; no
                    // snackbar is shown.
                    showLoadingDialog.value = false
                    showReviewSubmittedDialog.value = true
                }

                is WriteAReviewUIEvent.ShowMinimumCharactersMessage -> {
                    // The three validation events below arrive after the submit wrapper has
                    // already raised the spinner, so showSnackBar clears it before showing the
                    // hint.
                    showSnackBar(
                        scope = snackBarCoroutineScope,
                        showLoadingDialog = showLoadingDialog,
                        snackBarHostState = snackBarHostState,
                        message = context.getString(R.string.review_mimimum_characters_text),
                    )
                }

                is WriteAReviewUIEvent.ShowRateBookMessage -> {
                    showSnackBar(
                        scope = snackBarCoroutineScope,
                        showLoadingDialog = showLoadingDialog,
                        snackBarHostState = snackBarHostState,
                        message = context.getString(R.string.please_rate_book),
                    )
                }

                is WriteAReviewUIEvent.ShowRateNarratorMessage -> {
                    showSnackBar(
                        scope = snackBarCoroutineScope,
                        showLoadingDialog = showLoadingDialog,
                        snackBarHostState = snackBarHostState,
                        message = context.getString(R.string.please_rate_narrator),
                    )
                }
            }
        }
    )
    // onDismiss does nothing, so back presses or outside taps leave the spinner up until an event
    // lowers it.
    if (showLoadingDialog.value) {
        DialogLoadingABC(
            onDismiss = {

            }
        )
    }

    // Strings are resolved here because stringResource is composable and cannot be called inside
    // the click callbacks.
    if (showReviewSubmittedDialog.value) {
        val title = stringResource(R.string.review_submitted)
        val optionsOk = listOf(stringResource(id = R.string.ok))

        // Dismissing and pressing OK both call onBack, so any way out of this dialog leaves the
        // screen.
        DialogABC(
            onDismiss = {
                onBack()
            },
            title = title,
            buttonTextList = optionsOk,
            onButtonClick = {
                onBack()
            }
        )
    }
    // The snackbar slot binds snackBarHostState; paddingVals keeps the content clear of the areas
    // Scaffold reserves.
    Scaffold(
        snackbarHost = {
            SnackbarHost(
                hostState = snackBarHostState,
                snackbar = { Snackbar(snackbarData = it) }
            )
        }
    ) { paddingVals ->
        Column(
            modifier = Modifier
                .padding(paddingVals)
                .verticalScroll(rememberScrollState())
        ) {
            // Box stacks the blurred cover header under the centered review card, both aligned to
            // the top.
            Box {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // Shows the blurred bitmap once it is set. Until then, the empty box keeps the
                    // header at 120dp, so the card and the content below do not shift when the
                    // image arrives.
                    bitmapImage.value?.let { bitmap ->
                        LegacyBlurImage(
                            bitmap = bitmap,
                            radius = 0.8f,
                            modifier = Modifier
                                .height(120.dp)
                                .fillMaxWidth()
                        )
                    } ?: run {
                        Box(
                            modifier = Modifier
                                .height(120.dp)
                                .fillMaxWidth()
                        )
                    }
                } else {
                    // On Android 12 and later, Coil loads coverUrl directly, fades it in over 300
                    // ms, crops it to fill 120dp and blurs it by 15dp. The grey background shows
                    // until the image is drawn. A null contentDescription makes accessibility
                    // services skip it.
                    AsyncImage(
                        model = ImageRequest
                            .Builder(LocalContext.current)
                            .data(book.coverUrl)
                            .crossfade(300)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .height(120.dp)
                            .fillMaxWidth()
                            .background(
                                Theme.colors.backgroundGrey
                            )
                            .blur(15.dp, BlurredEdgeTreatment.Rectangle),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Crop
                    )
                }

                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // BookReviewCard gets the abridgement callback directly, so its type selection
                    // goes straight to WriteAReviewUI's caller.
                    BookReviewCard(
                        book = book,
                        onAbridgementSelectionChange = onAbridgementSelectionChange
                    )
                }
            }
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            // The submit lambda raises the loading dialog before forwarding the text, so the
            // spinner shows even when the view model answers with a validation message; those
            // events clear it again through showSnackBar.
            ReviewInfoBlock(
                userBookRating = userBookRating,
                userNarratorRating = userNarratorRating,
                userName = userName,
                isAnonymous = isAnonymous,
                reviewText = reviewText,
                onRateBook = onRateBook,
                onRateNarrator = onRateNarrator,
                onAnonymousChange = onAnonymousChange,
                onReviewTextChange = onReviewTextChange,
                onSubmitReview = {
                    showLoadingDialog.value = true
                    onSubmitReview(it)
                }
            )

        }
    }
}

/**
 * Receives the state holder that the pre-Android-12 header reads; a bitmap stored in it replaces
 * the placeholder box on the next recomposition.
 */
private suspend fun loadCoverBitmap(book: Book, bitmapImage: MutableState<Bitmap?>) {
}

/**
 * Used for every message event: it lowers the loading dialog, then shows the text in a new
 * coroutine. Overlapping calls queue, because SnackbarHostState shows one snackbar at a time.
 */
private fun showSnackBar(
    scope: CoroutineScope,
    showLoadingDialog: MutableState<Boolean>,
    snackBarHostState: SnackbarHostState,
    message: String
) {
    // Set synchronously, so the spinner disappears on the next frame rather than after the
    // snackbar finishes.
    showLoadingDialog.value = false
    scope.launch {
        snackBarHostState.showSnackbar(
            message = message
        )
    }
}

@Composable
private fun WriteAReviewScreenPreview() {
    AudiobooksAppTheme {

    }
}

/**
 * Renders the two star ratings, the author line with its anonymity switch, a free-text field and
 * the submit button. Each value is a parameter and each change goes out through a callback, so
 * nothing on screen changes until the caller feeds new state back.
 */
@Composable
private fun ReviewInfoBlock(
    userBookRating: Double,
    userNarratorRating: Double,
    userName: String,
    isAnonymous: Boolean,
    reviewText: String,
    onRateBook: (Int) -> Unit,
    onRateNarrator: (Int) -> Unit,
    onAnonymousChange: (Boolean) -> Unit,
    onReviewTextChange: (String) -> Unit,
    onSubmitReview: (String) -> Unit
) {
    val composableFontSize = Theme.typography.heading4
    Column {
        Row(
            modifier = Modifier
                .background(Theme.colors.backgroundGrey)
                .padding(Theme.dimensions.paddingXSmall)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both labels take at least 140dp, so the two star bars start at the same horizontal
            // position even when the label texts differ in length.
            Text(
                text = stringResource(id = R.string.title_rating_colon),
                modifier = Modifier.defaultMinSize(minWidth = 140.dp),
                style = composableFontSize
            )
            // weight(1f) gives this row all the width left after the label, and the 140dp star bar
            // is centered in it.
            Row(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The rating comes in as a Double, and taps go out as an Int through onRateBook.
                StarRatingBar(
                    modifier = Modifier.width(140.dp),
                    rating = userBookRating,
                    onClick = onRateBook
                )
            }
        }
        // The narrator row copies the title row's layout but has no grey background, which gives
        // alternating stripes.
        Row(
            modifier = Modifier
                .padding(Theme.dimensions.paddingXSmall)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.narrator_colon),
                modifier = Modifier.defaultMinSize(minWidth = 140.dp),
                style = composableFontSize
            )
            Row(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                StarRatingBar(
                    modifier = Modifier.width(140.dp),
                    rating = userNarratorRating,
                    onClick = onRateNarrator
                )
            }
        }
        Column(
            modifier = Modifier
                .background(Theme.colors.background)
                .padding(Theme.dimensions.paddingXSmall)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Anonymous mode swaps the shown name for the localized anonymous label; userName
            // itself is left unchanged.
            val name = if (isAnonymous) {
                stringResource(R.string.anonymous)
            } else {
                userName
            }
            // posting_review_as takes the chosen name as its format argument.
            Text(
                text = stringResource(R.string.posting_review_as, name),
                style = composableFontSize
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.be_anonymous),
                    style = Theme.typography.heading8
                )
                // A controlled switch: checked always mirrors isAnonymous, so the toggle moves
                // only after the caller publishes the new value.
                SwitchABC(
                    checked = isAnonymous,
                    onCheckedChange = onAnonymousChange,
                    modifier = Modifier.scale(0.8f)
                )
            }
        }
        // A controlled field: each keystroke goes to onReviewTextChange, and the text updates only
        // when reviewText comes back changed. minLines 10 reserves height, and the transparent
        // borders leave just the text area.
        OutlinedTextField(
            value = reviewText,
            onValueChange = onReviewTextChange,
            modifier = Modifier
                .fillMaxWidth(),
            placeholder = {
                Text(text = stringResource(id = R.string.write_a_review))
            },
            minLines = 10,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent,
            )
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Sends reviewText as last received, the same value the field displays, rather than a
            // separate local copy.
            Button(

                shape = RectangleShape,
                onClick = {
                    onSubmitReview(reviewText)
                }
            ) {
                Text(text = stringResource(id = R.string.submit))
            }
        }
        SpacerMiniPlayer()
    }
}
