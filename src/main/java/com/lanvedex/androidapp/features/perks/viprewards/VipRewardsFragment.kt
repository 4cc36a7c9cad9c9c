/*
 * Hosts the VIP rewards screen as a Compose view inside a fragment. The composition reads state
 * from a Hilt view model through lifecycle-aware flows. It keeps the dialog flags and the latest
 * claim data as remembered state, and asks the view model to initialize once it enters
 * composition. One-shot view-model events are turned into navigation, dialogs, snackbars or the
 * subscribe prompt. The flags, claim data and view model are then handed to
 * VipRewardsScreenContent inside a themed Scaffold, whose snackbar host is the one error events
 * post to.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.network.response.PromotionClaimResponse
import com.lanvedex.navigation.FragmentNavigator
import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.receiveAsFlow

@AndroidEntryPoint(AudiobooksFragment::class)
class VipRewardsFragment: Hilt_VipRewardsFragment() {

    override val screenName: String = "VIP Rewards"

    companion object {
        /**
         * Takes no arguments and sets no bundle, so all screen data comes from the view model.
         */
        fun newInstance(): VipRewardsFragment {
            return VipRewardsFragment()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {

            // Ties disposal to the fragment's view lifecycle rather than to window detachment, so
            // the composition lives exactly as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {

                // Resolved from the composition's ViewModelStoreOwner, so recomposition and
                // configuration changes keep the same instance.
                val viewModel = hiltViewModel<VipRewardsViewModel>()

                // Collection pauses while the lifecycle is below STARTED, so state changes in the
                // background are only picked up on return.
                val state by viewModel.state.collectAsStateWithLifecycle()

                val contentState by viewModel.contentState.collectAsStateWithLifecycle()

                val selectedCategoryId by viewModel.selectedCategoryId.collectAsStateWithLifecycle()

                // Placeholder response until a confirmation or claimed event supplies real claim
                // data; the screen content receives it even before then.
                var claimData by remember {
                    mutableStateOf(
                        PromotionClaimResponse("", "", "", "", null, "")
                    )
                }
                // Flags are passed down as MutableState objects, not values, so the screen content
                // can both read and reset them.
                val showLoadingDialog = remember {
                    mutableStateOf(false)
                }
                val showConfirmationDialog = remember {
                    mutableStateOf(false)
                }
                val showPromotionClaimedDialog = remember {
                    mutableStateOf(false)
                }
                // Only handed to VipRewardsScreenContent here; no event below changes it.
                val showPickMoreBooksDialog = remember {
                    mutableStateOf(false)
                }
                val snackBarHostState = remember { SnackbarHostState() }
                // Snackbars are shown in their own coroutine because showSnackbar suspends until
                // dismissal, which would otherwise hold up event handling.
                val coroutineScope = rememberCoroutineScope()

                val context = LocalContext.current

                // Runs once per entry into composition; a recreated fragment view reuses the
                // retained view model, so onInitialize can be called again on the same instance.
                LaunchedEffect(Unit) {
                    viewModel.onInitialize()
                }

                // The events come from a channel, so each one is received by a single collector
                // and handled once.
                EventEffect(viewModel.event.receiveAsFlow()) { event ->
                    when (event) {
                        is VipRewardsUiEvent.BookClick -> {
                            (activity as? FragmentNavigator)?.navigateTo(
                                route = NavigationRoute.BookDetails(
                                    model = BookDetailsUIModel.SingleBook(book = event.book)
                                )
                            )
                        }
                        is VipRewardsUiEvent.ShowPromotionClaimedDialog -> {
                            // The claim data is set before the flag so the dialog reads the claim
                            // it belongs to; the loading dialog is cleared first.
                            claimData = event.claimData
                            showLoadingDialog.value = false
                            showPromotionClaimedDialog.value = true
                        }
                        is VipRewardsUiEvent.ShowErrorMessage -> {
                            showLoadingDialog.value = false
                            coroutineScope.launch {
                                snackBarHostState.showSnackbar(
                                    event.message.ifEmpty {
                                        context.getString(R.string.error_something_went_wrong)
                                    }
                                )
                            }
                        }
                        is VipRewardsUiEvent.ShowConfirmationDialog -> {
                            claimData = event.claimData
                            showLoadingDialog.value = false
                            showConfirmationDialog.value = true
                        }
                        // Ignored unless the host is MainActivity.
                        VipRewardsUiEvent.ShowSubscribeNowDialog -> {
                            (activity as? MainActivity)?.displaySubscribeNowDialog(
                                title = getString(R.string.dialog_title_vip_rewards)
                            )
                        }
                    }
                }

                AudiobooksAppTheme {

                    Scaffold(
                        snackbarHost = {
                            SnackbarHost(
                                snackBarHostState,
                                snackbar = { snackbarData -> Snackbar(snackbarData) }
                            )
                        }
                    ) { padding ->
                        VipRewardsScreenContent(
                            padding,
                            state,
                            showLoadingDialog,
                            showConfirmationDialog,
                            claimData,
                            viewModel,
                            showPromotionClaimedDialog,
                            this@VipRewardsFragment,
                            showPickMoreBooksDialog,
                            selectedCategoryId,
                            contentState
                        )
                    }
                }
            }
        }
    }
}
