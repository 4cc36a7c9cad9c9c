/*
 * Hosts the promo offer Compose screen inside a Hilt-injected fragment. newInstance is the entry
 * point and places the promo id in the fragment arguments. When the screen first composes, it
 * colours the status bar, switches MainActivity to a custom action bar and hides the support
 * action bar. Its callbacks go back through the activity's back dispatcher, navigate to the
 * profile route, or start a subscription billing flow. onDestroyView turns the custom action bar
 * flag off again and resets the billing host's status bar state, so it undoes the setup done in
 * the composition.
 */
package com.lanvedex.androidapp.features.promos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.iap.SubscriptionTierUtil
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class PromoOfferFragment : Hilt_PromoOfferFragment() {

    val screenName = "Promo Offer Screen"

    companion object {
        const val KEY_PROMO_ID = "promoId"
        /**
         * The id goes into the arguments bundle rather than a field, because the framework
         * restores arguments when it recreates the fragment.
         */
        fun newInstance(id: String): PromoOfferFragment {
            val fragment = PromoOfferFragment()
            val args = bundleOf(KEY_PROMO_ID to id)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, which
            // lines up with onDestroyView rather than with the view being detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AudiobooksAppTheme {
                    // Colour the status bar and switch to the screen's own action bar
                    LaunchedEffect(key1 = Unit) {
                        // The as? casts give null for hosts of other types, so each step then
                        // quietly does nothing. The Unit key makes the effect run once per time
                        // the screen enters composition.
                        val mainActivity = activity as? MainActivity
                        mainActivity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.primaryNew)
                        mainActivity?.setUsingCustomActionBar(true)
                        (activity as? AppCompatActivity)?.supportActionBar?.hide()
                    }
                    // Back and cancel both go through the back dispatcher, so they behave like a
                    // system back press.
                    PromoOfferScreen(
                        onBackClick = {
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        },
                        onProfileClick = {
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.MyProfile)
                        },
                        onPromotionAccept = { promoId ->
                            SubscriptionTierUtil.getTierByKey("regular")?.let { tier ->
                                val activity = activity as? BillingListener
                                // If no "regular" tier is found, or the host is not a
                                // BillingListener, accepting the promotion does nothing. Otherwise
                                // promoId is passed as the third argument, with null as the
                                // second.
                                activity?.startSubscriptionBillingFlow(tier, null, promoId)
                            }
                        },
                        onCancel = {
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        }
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // The custom action bar flag is cleared here to undo what the launched effect set.
        super.onDestroyView()
        (activity as? MainActivity)?.setUsingCustomActionBar(false)
        (activity as? BillingListener)?.resetIAPStatusBarState()
    }
}
