/*
 * Hosts the create-ticket form as a Compose screen driven by CreateTicketViewModel: its uiState
 * feeds CreateTicketScreen, and its effect stream can hand off to IntercomTicketActivity. A sticky
 * bottom sheet shows file actions. The sheet does not decide its own visibility; each composition
 * reads showBottomSheet from the Content state and calls showSheet or dismissSheet. Taps in the
 * sheet and in the form are passed back to the view model, which then emits new state. A
 * back-press callback stays registered on the dispatcher for as long as the composition lives.
 */
package io.intercom.android.sdk.tickets.create.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.IntercomStickyBottomSheet
import io.intercom.android.sdk.m5.IntercomStickyBottomSheetState
import io.intercom.android.sdk.m5.IntercomStickyBottomSheetValue
import io.intercom.android.sdk.m5.IntercomTheme
import io.intercom.android.sdk.m5.rememberIntercomStickyBottomSheetState
import io.intercom.android.sdk.survey.ui.questiontype.AnswerClickData
import io.intercom.android.sdk.survey.ui.questiontype.files.FileActionSheet
import io.intercom.android.sdk.tickets.IntercomTicketActivity
import io.intercom.android.sdk.tickets.create.model.CreateTicketViewModel
import io.intercom.android.sdk.utilities.applyStatusBarColor
import io.intercom.android.sdk.activities.IntercomBaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class IntercomCreateTicketActivity : IntercomBaseActivity() {

    /**
     * Lazy, so the view model is first built inside setContent, after onCreate has started and the
     * intent extras can be read.
     */
    private val viewModel: CreateTicketViewModel by lazy {
        CreateTicketViewModel.create(this, this, intent.extras)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Plays the slide-up animation for this screen, with intercom_donothing as the exit
        // animation for the outgoing one.
        overridePendingTransition(R.anim.intercom_composer_slide_up, R.anim.intercom_donothing)

        // Draws edge to edge, which is why the sheet adds navigationBarsPadding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            // Initial is shown until the view model's flow emits its first state.
            val uiState by viewModel.uiState.collectAsState(CreateTicketViewModel.CreateTicketFormUiState.Initial)
            // The constant key starts the collector once when this enters composition, so
            // recomposition does not restart it, and it is cancelled when the composition leaves.
            LaunchedEffect("") {
                viewModel.effect
                    .collect { sideEffect ->
                        when (sideEffect) {
                            // Opens the ticket activity with true and then finishes this one, so
                            // Back does not return to the submitted form.
                            CreateTicketViewModel.TicketSideEffect.Finish -> {
                                startActivity(
                                    IntercomTicketActivity.createIntent(
                                        this@IntercomCreateTicketActivity,
                                        true
                                    )
                                )
                                finish()
                            }
                            CreateTicketViewModel.TicketSideEffect.None -> {}
                        }
                    }
            }
            IntercomTheme {
                val systemUiController = rememberSystemUiController()
                // Runs on every composition, and the sheet's onDismiss reapplies it.
                systemUiController.applyStatusBarColor(IntercomTheme.header)
                val bottomSheetState = rememberIntercomStickyBottomSheetState(IntercomStickyBottomSheetValue.Hidden)
                // Only Content carries a sheet state. Any other state falls back to a fresh
                // default BottomSheetState.
                val localBottomSheetState = if (uiState is CreateTicketViewModel.CreateTicketFormUiState.Content) {
                    (uiState as CreateTicketViewModel.CreateTicketFormUiState.Content).bottomSheetState
                } else {
                    CreateTicketViewModel.BottomSheetState()
                }
                // Read once, so the sheet content and its callbacks all use the same click data.
                val answerClickData = localBottomSheetState.answerClickData

                // Tied to this composition and shared by the sheet animations and createTicket.
                val scope = rememberCoroutineScope()
                IntercomStickyBottomSheet(
                    modifier = Modifier.navigationBarsPadding(),
                    sheetState = bottomSheetState,
                    sheetShape = RoundedCornerShape(0),
                    onDismiss = {
                        viewModel.onBottomSheetDismissed()
                        systemUiController.applyStatusBarColor(IntercomTheme.header)
                    },
                    sheetContent = {
                        Box(modifier = Modifier.defaultMinSize(1.dp, 1.dp), contentAlignment = Alignment.TopStart) {
                            // Only file clicks render anything. For any other value the Box stays
                            // empty, and defaultMinSize still gives it a 1dp by 1dp size.
                            when (answerClickData) {
                                is AnswerClickData.FileClickData -> {
                                    // Download retries the upload, and both remove and
                                    // choose-different delete the file.
                                    FileActionSheet(
                                        clickedItem = answerClickData.clickedItem,
                                        onDownloadClicked = { viewModel.onRetryFileClicked(answerClickData) },
                                        onRemoveClicked = { viewModel.onDeleteFileClicked(answerClickData) },
                                        onChooseDifferentFile = { viewModel.onDeleteFileClicked(answerClickData) },
                                        onDismiss = { viewModel.onBottomSheetDismissed() }
                                    )
                                }
                            }
                        }
                    },
                    content = {
                        CreateTicketScreen(
                            uiState = uiState,
                            onCloseClicked = {
                                finish()
                            },
                            onCreateTicketClicked = {
                                viewModel.createTicket(scope)
                            },
                            onTicketCreated = {
                                finish()
                            },
                            onAnswerUpdated = { viewModel.onAnswerUpdated() },
                            onAnswerClicked = { viewModel.onAnswerClicked(it) }
                        )
                    }
                )

                // When this is null the safe calls skip registering the callback.
                val backPressedDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
                // Back closes an open sheet first, otherwise the screen
                val backCallback = remember {
                    // Enabled from the start, so this callback takes every back press while it is
                    // registered.
                    object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            // Reads the remembered sheet state at press time, not at composition
                            // time.
                            if (bottomSheetState.isVisible) {
                                dismissSheet(scope, bottomSheetState)
                            } else {
                                finish()
                            }
                        }
                    }
                }

                // The constant key registers the callback once. onDispose removes it so a disposed
                // composition stops taking back presses.
                DisposableEffect("backPressedDispatcher") {
                    backPressedDispatcherOwner?.onBackPressedDispatcher?.addCallback(backCallback)

                    onDispose {
                        backCallback.remove()
                    }
                }

                // Evaluated on every recomposition, so each pass launches a new expand or hide.
                // For example, a recomposition with showBottomSheet true launches expand again,
                // even if the sheet is already open.
                if (localBottomSheetState.showBottomSheet) {
                    showSheet(scope, bottomSheetState)
                } else {
                    dismissSheet(scope, bottomSheetState)
                }
            }
        }
    }

    /**
     * expand is a suspending animation, so it must run in a coroutine.
     */
    private fun showSheet(scope: CoroutineScope, bottomSheetState: IntercomStickyBottomSheetState) {
        scope.launch { bottomSheetState.expand() }
    }

    /**
     * hide also suspends, so the back callback and recomposition call it through the composition
     * scope.
     */
    private fun dismissSheet(scope: CoroutineScope, bottomSheetState: IntercomStickyBottomSheetState) {
        scope.launch { bottomSheetState.hide() }
    }
}
