/*
 * Hosts the InstaCredit purchase screen (features/instacredit, driven by its InstaCreditPurchaseViewModel)
 * for the InstaCreditPurchase route. A card user picks a count, confirms the quote and buys through
 * the backend; an IAP user buys the store product through the activity's BillingListener, whose
 * result comes back to the screen as an InstaCreditPurchaseRefreshEvent. Leaving the screen pops it
 * and the support button opens customer service.
 */
package com.lanvedex.androidapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseRefreshEvent
import com.lanvedex.androidapp.features.instacredit.InstaCreditPurchaseScreen
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.iap.BillingUIState
import com.lanvedex.navigation.FragmentNavigator

import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [InstaCreditPurchaseFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class InstaCreditPurchaseFragment : Hilt_InstaCreditPurchaseFragment() {

    override val screenName: String = "Add Credit"

    /**
     * Store purchase results for the screen; buffered so a result that arrives while the screen is
     * recomposing is not lost, and read once each.
     */
    private val iapRefreshEvents = Channel<InstaCreditPurchaseRefreshEvent>(Channel.BUFFERED)
    private val iapRefreshFlow = iapRefreshEvents.receiveAsFlow()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AudiobooksAppTheme {
                InstaCreditPurchaseScreen(
                    uiRefreshFlow = iapRefreshFlow,
                    onShowIapCreditPopUp = { productId ->
                        // The credit goes to the account (not a pre-order). Only a Success from the
                        // store counts as bought; every other end is reported as an error.
                        (activity as? BillingListener)?.handleConsumablePurchase(productId, false) { state ->
                            iapRefreshEvents.trySend(
                                if (state is BillingUIState.Success) InstaCreditPurchaseRefreshEvent.Success
                                else InstaCreditPurchaseRefreshEvent.Error
                            )
                        }
                    },
                    onScreenDismissed = { (activity as? FragmentNavigator)?.pop() },
                    onCustomerSupportClicked = {
                        (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.CustomerService)
                    }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Copying activity into a local val lets the is check smart-cast it to AppCompatActivity
        // on the next line.
        val activity = activity
        if (activity is AppCompatActivity) {
            val actionBar: ActionBar? = activity.supportActionBar
            // The title is cleared on every resume, so this screen never shows a title left by
            // another screen.
            actionBar?.title = ""
        }
    }

    companion object {
        @JvmStatic
        val TAG: String = InstaCreditPurchaseFragment::class.java.simpleName

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment InstaCreditPurchaseFragment.
         */
        @JvmStatic
        fun newInstance(): InstaCreditPurchaseFragment {
            val fragment = InstaCreditPurchaseFragment()
            // An empty Bundle is attached so that arguments is non-null even though no values are
            // passed.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
