/*
 * Builds the screen for writing or editing a bookmark note on a book: the cover, the bookmark time
 * with a read-only progress slider, a text editor with cancel and save buttons, and switches for
 * making the note public and anonymous. AddAndEditBookmarksScreen gets a Hilt view model, collects
 * its state and its unsaved-changes flow, and forwards every user action to it. Results come back
 * as one-shot events that either leave the screen (through onBack or onSaveBookmark) or open an
 * error dialog. Three locally remembered flags decide which of the info, save-changes and error
 * dialogs is shown. The other composables take only plain values and callbacks, so previews can
 * render them without a model.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ripple
import androidx.compose.material3.Button
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookCoverBlock
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.SwitchABC
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.Book
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Connects the view model to the stateless content. Navigation leaves this composable only through
 * its two callbacks, which are triggered by model events, the save-changes dialog and the cancel
 * button.
 */
@Composable
fun AddAndEditBookmarksScreen(
    onBack: () -> Unit,
    onSaveBookmark: (book: Book) -> Unit,
) {
    // hiltViewModel takes the instance from the current ViewModelStoreOwner, so the same model and
    // its state survive recomposition.
    val model: AddAndEditBookmarksViewModel = hiltViewModel()

    val state by model.state.collectAsStateWithLifecycle()
    // Collected with an initial value of false, so until the flow first emits, back presses are
    // not intercepted and the screen closes without asking.
    val hasUnsavedChanges by model.hasUnsavedChanges.collectAsStateWithLifecycle(false)

    // Dialog visibility is held here rather than in the model; remember keeps these flags across
    // recompositions but not across configuration changes, so an open dialog closes when the
    // activity is recreated.
    var shouldShowPublicNoteDialog by remember { mutableStateOf(false) }
    var shouldShowSaveChangesDialog by remember { mutableStateOf(false) }
    var shouldShowErrorDialog by remember { mutableStateOf(false) }

    // Enabled only while hasUnsavedChanges is true; otherwise system back goes to the next
    // handler. The model is notified first, then the save-changes dialog opens instead of leaving.
    BackHandler(hasUnsavedChanges) {
        model.onUnsavedChangesDialogShown()
        shouldShowSaveChangesDialog = true
    }

    // model.event is a channel, and receiveAsFlow hands each element to a single collector, so
    // every event is handled once here.
    EventEffect(model.event.receiveAsFlow()) { event ->
        when (event) {
            is AddAndEditBookmarksEvent.EditBookmark -> {
                // The edited book goes to the caller, which decides where to navigate; onBack is
                // not called in this branch.
                onSaveBookmark(event.book)
            }

            is AddAndEditBookmarksEvent.NewBookmark -> {
                // A saved new bookmark just closes the screen.
                onBack()
            }

            is AddAndEditBookmarksEvent.ErrorDialog -> {
                // The save-changes dialog is closed first so only the error dialog is left
                // showing.
                shouldShowSaveChangesDialog = false
                shouldShowErrorDialog = true
            }
        }
    }

    // Opened by the question icon next to the public switch; both dismiss and OK only clear the
    // flag.
    if (shouldShowPublicNoteDialog) {
        DialogABC(
            onDismiss = { shouldShowPublicNoteDialog = false },
            message = stringResource(R.string.public_bookmark_message),
            buttonTextList = listOf(stringResource(R.string.ok)),
            onButtonClick = { shouldShowPublicNoteDialog = false },
        )
    }

    // Buttons are listed yes then cancel, and the clicked position goes to the model with a lambda
    // that closes this dialog and calls onBack; whether and when that lambda runs is up to
    // onUnsavedChangesClicked. Dismissing only clears the flag and stays on the screen.
    if (shouldShowSaveChangesDialog) {
        DialogABC(
            onDismiss = { shouldShowSaveChangesDialog = false },
            message = stringResource(R.string.save_changes_to_notes),
            buttonTextList = listOf(stringResource(R.string.yes), stringResource(R.string.cancel)),
            onButtonClick = { position ->
                model.onUnsavedChangesClicked(position) {
                    shouldShowSaveChangesDialog = false
                    onBack()
                }
            },
        )
    }

    // Shown only after an ErrorDialog event; it has a single OK button and closes without calling
    // the model.
    if (shouldShowErrorDialog) {
        DialogABC(
            onDismiss = { shouldShowErrorDialog = false },
            message = stringResource(R.string.error_something_went_wrong),
            buttonTextList = listOf(stringResource(R.string.ok)),
            onButtonClick = { shouldShowErrorDialog = false },
        )
    }

    // Cancel is wired straight to onBack, so it leaves without the unsaved-changes dialog that the
    // system back button shows. A null reviewerAlias is replaced by an empty string so the content
    // always gets a non-null alias.
    AddAndEditBookmarksContent(
        bookCoverUrl = state.coverUrl,
        bookmarkTime = state.bookmarkTime,
        seekBarCurrentProgress = state.seekBarCurrentProgress,
        bookmarkText = state.bookmarkText,
        onBookmarkTextChanged = model::onBookmarkTextChanged,
        onCancel = onBack,
        onSaveBookmark = model::onSaveBookmark,
        isPublic = state.isPublic,
        onPublicChanged = model::onPublicChanged,
        onPublicQuestionClick = {
            shouldShowPublicNoteDialog = true
        },
        isAnonymous = state.isAnonymous,
        onAnonymousChanged = model::onAnonymousChanged,
        reviewerAlias = state.reviewerAlias ?: "",
        bookTitle = state.bookTitle,
        isLoading = state.isLoading,
    )
}

/**
 * Stateless layout: every value arrives as a parameter and every action leaves as a callback,
 * which is what lets the preview render it with sample data. The blocks are stacked in one
 * vertically scrolling column, ending with SpacerMiniPlayer.
 */
@Composable
internal fun AddAndEditBookmarksContent(
    bookCoverUrl: String,
    bookmarkTime: String,
    seekBarCurrentProgress: Float,
    bookmarkText: String,
    onBookmarkTextChanged: (String) -> Unit,
    onCancel: () -> Unit,
    onSaveBookmark: () -> Unit,
    isPublic: Boolean,
    onPublicChanged: (Boolean) -> Unit,
    onPublicQuestionClick: () -> Unit,
    isAnonymous: Boolean,
    onAnonymousChanged: (Boolean) -> Unit,
    reviewerAlias: String,
    bookTitle: String,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        // The loading dialog gets a no-op onDismiss, so dismiss requests do nothing and it stays
        // until isLoading turns false; the column below is still composed while it shows.
        if (isLoading) {
            DialogLoadingABC(onDismiss = {})
        }

        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
        ) {
            BookCoverBlock(
                bookCoverUrl = bookCoverUrl,
                modifier = Modifier.height(250.dp),
                contentDescription = bookTitle,
            )

            PlaybackRow(
                bookmarkTime = bookmarkTime,
                progress = seekBarCurrentProgress,
                modifier = Modifier.padding(20.dp),
            )

            EditBookmarkBlock(
                bookmarkText = bookmarkText,
                onBookmarkTextChanged = onBookmarkTextChanged,
                onCancel = onCancel,
                onSaveBookmark = onSaveBookmark,
                modifier = Modifier.padding(20.dp),
            )

            BookmarkPublicityBlock(
                isPublic = isPublic,
                onPublicChanged = onPublicChanged,
                onPublicQuestionClick = onPublicQuestionClick,
                reviewerAlias = reviewerAlias,
                isAnonymous = isAnonymous,
                onAnonymousChanged = onAnonymousChanged,
                modifier = Modifier.padding(20.dp),
            )

            SpacerMiniPlayer()
        }
    }
}

@Preview
@Composable
fun AddAndEditBookmarksScreenPreview() {
    AudiobooksAppTheme {
        // This preview renders the screen content with sample values, so it needs no model.
        AddAndEditBookmarksContent(
            bookCoverUrl = "",
            bookmarkTime = "",
            seekBarCurrentProgress = 0f,
            bookmarkText = "",
            onBookmarkTextChanged = {},
            onCancel = {},
            onSaveBookmark = {},
            isPublic = false,
            onPublicChanged = {},
            onPublicQuestionClick = {},
            isAnonymous = false,
            onAnonymousChanged = {},
            reviewerAlias = "",
            bookTitle = "",
            isLoading = false,
        )
    }
}

/**
 * Shows the bookmark position as text plus a non-interactive slider; the play icon has no click
 * handler.
 */
@Composable
internal fun PlaybackRow(
    bookmarkTime: String,
    progress: Float,
    modifier: Modifier = Modifier,
) {
    // SpaceBetween pushes the time group to the start and the slider to the end. The slider uses
    // fillMaxWidth(0.5f), which inside a Row takes half of the width still free after the time
    // group is measured. It keeps the default 0 to 1 range, so progress is a fraction: 0.25f draws
    // the thumb a quarter of the way along. Being disabled, onValueChange never fires, and its
    // disabled colors are set to primary so it does not look greyed out.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription makes accessibility services treat the icon as decorative;
            // the tint recolors it to the theme's primary color.
            Image(
                painter = painterResource(R.drawable.fa_play_circle),
                contentDescription = null,
                modifier = Modifier.size(35.dp),
                colorFilter = ColorFilter.tint(Theme.colors.primary),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = bookmarkTime,
                color = Theme.colors.primary,
                style = Theme.typography.heading4,
            )
        }
        // Read-only progress indicator
        Slider(
            value = progress,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(0.5f),
            enabled = false,
            colors = SliderDefaults.colors(
                disabledThumbColor = Theme.colors.primary,
                disabledActiveTrackColor = Theme.colors.primary,
            ),
        )
    }
}

/**
 * Empty time and zero progress put the slider thumb at the start of the track.
 */
@Composable
@Preview
private fun PlaybackRowPreview() {
    AudiobooksAppTheme {
        PlaybackRow(
            bookmarkTime = "",
            progress = 0f,
        )
    }
}

/**
 * The text field is controlled: it shows bookmarkText and sends each edit to
 * onBookmarkTextChanged, so typed characters appear only once the caller passes the new value
 * back.
 */
@Composable
internal fun EditBookmarkBlock(
    bookmarkText: String,
    onBookmarkTextChanged: (String) -> Unit,
    onCancel: () -> Unit,
    onSaveBookmark: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        // Fixed at 200dp high, so long notes scroll inside the field instead of growing the page;
        // focused and unfocused colors are identical, so gaining focus does not change its look.
        // The line height is overridden to 16sp on top of heading8.
        TextField(
            value = bookmarkText,
            onValueChange = onBookmarkTextChanged,
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            textStyle = Theme.typography.heading8.copy(
                lineHeight = 16.sp,
            ),
            colors = TextFieldDefaults.colors(
                focusedTextColor = Theme.colors.text,
                unfocusedTextColor = Theme.colors.text,
                focusedContainerColor = Theme.colors.backgroundGrey,
                unfocusedContainerColor = Theme.colors.backgroundGrey,
            ),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Cancel sits at the start and Save at the end; both buttons are always enabled and only
        // forward the click, so Save can be pressed with empty text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Button(
                onClick = onCancel,
                shape = RectangleShape,
            ) {
                Text(stringResource(R.string.cancel))
            }

            Button(
                onClick = onSaveBookmark,
                shape = RectangleShape,
            ) {
                Text(stringResource(R.string.save))
            }
        }
    }
}

/**
 * No placeholder is set on the field, so with empty text the preview shows a blank grey box.
 */
@Composable
@Preview
private fun EditBookmarkBlockPreview() {
    AudiobooksAppTheme {
        EditBookmarkBlock(
            bookmarkText = "",
            onBookmarkTextChanged = {},
            onCancel = {},
            onSaveBookmark = {},
        )
    }
}

/**
 * Controls whether the note is public and, while it is public, whether it is posted anonymously.
 * The two switches are separate inputs: turning anonymous on does not change isPublic.
 */
@Composable
internal fun BookmarkPublicityBlock(
    isPublic: Boolean,
    onPublicChanged: (isPublic: Boolean) -> Unit,
    onPublicQuestionClick: () -> Unit,
    reviewerAlias: String,
    isAnonymous: Boolean,
    onAnonymousChanged: (isPublic: Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.public_note_label),
                color = Theme.colors.textGrey,
                style = Theme.typography.heading8,
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The question icon is the only clickable image in this block; it carries a
                // content description for accessibility, an unbounded ripple, and a remembered
                // interaction source so its press state survives recomposition.
                Image(
                    painter = painterResource(R.drawable.icon_settings_question_orange),
                    contentDescription = stringResource(R.string.image_desc_make_note_public),
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onPublicQuestionClick,
                        ),
                )
                Spacer(modifier = Modifier.width(16.dp))

                // Toggling this switch drives the AnimatedVisibility below through isPublic once
                // the caller passes the new value back.
                SwitchABC(
                    checked = isPublic,
                    onCheckedChange = onPublicChanged,
                )
            }
        }

        // AnimatedVisibility's content lambda is a Box-like scope, so the alias text and the
        // anonymous row are wrapped in a column to stack vertically; both only appear while
        // the note is public, and switching public off hides them without resetting isAnonymous.
        AnimatedVisibility(visible = isPublic) {
          Column {
            // The label's format argument is the anonymous string when isAnonymous is true,
            // otherwise reviewerAlias; with isAnonymous false and an empty alias the argument is
            // an empty string.
            Text(
                text = stringResource(
                    R.string.posting_review_as,
                    if (isAnonymous) stringResource(R.string.anonymous) else reviewerAlias,
                ),
                color = Theme.colors.text,
                style = Theme.typography.heading4,
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.be_anonymous),
                    color = Theme.colors.text,
                    style = Theme.typography.heading8,
                )

                SwitchABC(
                    checked = isAnonymous,
                    onCheckedChange = onAnonymousChanged,
                )
            }
          }
        }
    }
}

/**
 * With isPublic false the animated section is hidden, so this preview shows only the public row;
 * set it to true to see the alias label and the anonymous switch.
 */
@Composable
@Preview
private fun BookmarkPublicityBlockPreview() {
    AudiobooksAppTheme {
        BookmarkPublicityBlock(
            isPublic = false,
            onPublicChanged = {},
            onPublicQuestionClick = {},
            reviewerAlias = "",
            isAnonymous = false,
            onAnonymousChanged = {},
        )
    }
}
