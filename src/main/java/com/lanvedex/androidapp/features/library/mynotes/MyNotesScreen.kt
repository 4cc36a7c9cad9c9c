/*
 * Shows the user's notes as a grid of book cards and sends a tap on a card to the bookmarks
 * screen. MyNotesScreen gets a Hilt view model, collects its state with lifecycle awareness, and
 * turns its event channel into a flow that EventEffect handles for navigation. It also asks the
 * model to refresh whenever the lifecycle reaches RESUMED. MyNotesScreenContent is stateless and
 * switches between a loading indicator, an empty message and the grid. MyNotesItemCard draws a
 * single card, and the two previews build sample data.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.model.MyNotesItem
import com.lanvedex.base.model.Book
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
fun MyNotesScreen(onNavigateToBookmarks: (Book) -> Unit) {
    val model: MyNotesViewModel = hiltViewModel()

    // The lifecycle-aware collection stops reading state while the screen is below STARTED, so the
    // UI is not updated from the background.
    val state by model.state.collectAsStateWithLifecycle()

    val flow = model.event.receiveAsFlow()

    // Each ShowBookmarks event is handed to the caller's navigation lambda together with the book
    // it carries.
    EventEffect(
            eventFlow = flow,
    ) { event ->
        when (event) {
            is MyNotesEvent.ShowBookmarks -> onNavigateToBookmarks(event.book)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    // Reload the notes each time the screen comes back to the foreground
    LaunchedEffect(key1 = lifecycleState) {
        // The effect is keyed on the state, so it restarts only when the state changes, and
        // onRefresh runs once for each transition into RESUMED; every other state is ignored.
        when (lifecycleState) {
            Lifecycle.State.RESUMED -> model.onRefresh()
            else -> {}
        }
    }

    // Only the Loading load state counts as loading, so any other load state shows either the
    // empty message or the grid.
    MyNotesScreenContent(
            myNotes = state.myNotes,
            onItemClick = model::onItemClicked,
            isLoading = state.loadState is MyNotesLoadState.Loading,
    )
}

@Composable
fun MyNotesScreenContent(
    myNotes: List<MyNotesItem>,
    onItemClick: (MyNotesItem) -> Unit,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    val isTablet = booleanResource(id = R.bool.isTablet)
    // Without a key, remember keeps the first value for the life of this composition: 3 columns on
    // tablets and 2 otherwise.
    val numberOfColumns = remember { if (isTablet) 3 else 2 }

    // The three animated layers overlap inside the Box. With isLoading true and three notes, the
    // spinner and the grid both show, so a refresh does not hide the current notes.
    Box(modifier = modifier) {
        AnimatedVisibility(
                modifier = Modifier.align(Alignment.Center),
                visible = isLoading,
                enter = fadeIn(),
                exit = fadeOut(),
        ) {
            LoadingScreen()
        }

        val listIsEmpty = myNotes.isEmpty()

        // The empty message needs the list to be empty and loading to be finished, so it never
        // flashes up while the first load is still running.
        AnimatedVisibility(
                modifier = Modifier.align(Alignment.Center),
                visible = listIsEmpty && !isLoading,
                enter = fadeIn(),
                exit = fadeOut(),
        ) {
            ErrorScreen(
                message = stringResource(R.string.you_dont_have_any_notes_yet),
                color = Theme.colors.text
            )
        }

        AnimatedVisibility(
                visible = !listIsEmpty,
                enter = fadeIn(),
                exit = fadeOut(),
        ) {
            LazyVerticalGrid(
                    columns = GridCells.Fixed(numberOfColumns),
                    modifier = Modifier.fillMaxSize(),
            ) {
                // The bookmark count is passed both as the plural quantity and as the format
                // argument, so the number appears inside the text.
                items(myNotes.size) { index ->
                    val item = myNotes[index]
                    val bookmarksCount = item.bookmarksCount
                    val quantityString =
                            pluralStringResource(
                                    R.plurals.note_s,
                                    item.bookmarksCount,
                                    item.bookmarksCount,
                            )
                    // The accessibility text joins the book title and the plural count with a
                    // colon, and the image announces it.
                    val contentDescription = "${item.bookTitle}: $quantityString"
                    MyNotesItemCard(
                            numberOfNotes = bookmarksCount,
                            contentDescription = contentDescription,
                            coverUrl = item.coverUrl,
                            iconBackgroundColor = item.iconBackgroundColor,
                            onClick = { onItemClick(item) },
                            modifier = Modifier.padding(12.dp),
                    )
                }

                // This 64dp spacer spans maxLineSpan, so it sits on its own full-width row after
                // the last cards whatever the column count is.
                item(span = { GridItemSpan(this.maxLineSpan) }) { Spacer(modifier = Modifier.height(64.dp)) }
            }
        }
    }
}

@Composable
fun MyNotesItemCard(
    numberOfNotes: Int,
    contentDescription: String,
    coverUrl: String,
    iconBackgroundColor: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Falls back to transparent when the color string can't be parsed
    val backgroundColor = remember(iconBackgroundColor) {
        try {
            // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB", for example
            // "#FF123456", and throws on anything else. The remember key means parsing runs again
            // only when the string changes.
            Color(android.graphics.Color.parseColor(iconBackgroundColor))
        } catch (e: Exception) {
            Color.Transparent
        }
    }

    Card(
            onClick = onClick,
            modifier = modifier,
            shape = RoundedCornerShape(4.dp),
            colors = CardDefaults.cardColors(containerColor = Theme.colors.background),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        // The parsed colour fills the area behind the cover, so it shows through any transparent
        // image pixels.
        Column(modifier = Modifier.background(backgroundColor)) {
            val context = LocalContext.current
            // The square aspect ratio keeps every cover the same height in a row; the placeholder
            // shows until the image loads, and crossfade blends the two.
            AsyncImage(
                    model = ImageRequest.Builder(context).data(coverUrl).crossfade(true).build(),
                    contentDescription = contentDescription,
                    modifier = Modifier.aspectRatio(1f),
                    placeholder = painterResource(id = R.drawable.placeholder_loading),
            )

            val notesCountText = pluralStringResource(R.plurals.note_s, numberOfNotes, numberOfNotes)

            // The background is applied before the padding, so the primary colour also covers the
            // 8dp vertical padding across the full width.
            Text(
                notesCountText,
                modifier = Modifier
                    .background(Theme.colors.primary)
                    .padding(0.dp, 8.dp)
                    .fillMaxWidth(),
                color = Theme.colors.textWhite,
                textAlign = TextAlign.Center,
                style = Theme.typography.bold,
            )
        }
    }
}

@Composable
@Preview
private fun MyNotesItemCardPreview() {
    AudiobooksAppTheme {
        MyNotesItemCard(
            numberOfNotes = 5,
            contentDescription = "U2, album title",
            coverUrl = "",
            iconBackgroundColor = "#FF123456",
            onClick = {},
            modifier = Modifier.padding(4.dp),
        )
    }
}

@Composable
@Preview
private fun MyNotesScreenContentPreview() {
    val previewNotes = arrayListOf<MyNotesItem>()
    // Builds ten sample items whose first two constructor arguments are the index 0 to 9, with
    // empty strings for the rest.
    repeat(10) {
        previewNotes.add(
            MyNotesItem(
                it,
                it,
                "",
                "",
                "",
            )
        )
    }

    AudiobooksAppTheme {
        Surface {
            // Uses isLoading false with a non-empty list, so the preview shows only the grid.
            MyNotesScreenContent(
                myNotes = previewNotes,
                onItemClick = {},
                isLoading = false,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
