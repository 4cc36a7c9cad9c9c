/*
 * Hosts a Compose screen inside a fragment: onCreateView may first trigger a popup through the
 * injected PopupManager, then returns a ComposeView that renders MyInfoScreen inside the app
 * theme. The screen's copy-profile callback builds a plain-text share intent from the
 * environment's base domain, the profile path and the customer id. It launches that intent and
 * records a tracking event only once the launch succeeds.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.helpers.PopupManager
import com.lanvedex.base.model.LinkData
import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.log.Logger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(AudiobooksFragment::class)
class MyInfoFragment : Hilt_MyInfoFragment() {

    @Inject
    lateinit var flavorConfig: FlavorConfigInterface

    @Inject
    lateinit var popupManager: PopupManager

    override val screenName: String = "My Profile - My Info"

    companion object {
        fun newInstance(): MyInfoFragment {
            return MyInfoFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // This check runs on every view creation, so recreating the view calls the popup manager
        // again; any once-only behaviour depends on PopupManager itself.
        if (flavorConfig.shouldShowProfileToggles) {
            popupManager.showMyInfoInterstitialForFirstTime()
        }

        return ComposeView(requireContext()).apply {
            // The composition is kept until the fragment's view lifecycle is destroyed rather than
            // when the view detaches, because fragment views can be detached and reattached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    MyInfoScreen(
                        onShareProfile = { customerId ->
                            // Share the public profile link through the system share sheet
                            Intent().apply {
                                action = Intent.ACTION_SEND
                                // The link is plain concatenation with no separator added, so a
                                // customer id of 42 gives the base domain, then the profile path,
                                // then 42.
                                putExtra(
                                    Intent.EXTRA_TEXT,
                                    NetworkConstants.CURRENT_ENVIRONMENT.baseDomain + LinkData.PROFILE.path + customerId
                                )
                                type = "text/plain"
                                // If no app can handle ACTION_SEND, startActivity throws and the
                                // tracking call is skipped, so the event only counts launches that
                                // succeeded.
                                try {
                                    context.startActivity(this)
                                    eventTracker.sendShareProfileTappedEvent(
                                        customerId,
                                        getMenuLocation()
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    // The failure is only logged, and the user gets no feedback.
                                    Logger.e(e)
                                }
                            }
                        },
                    )
                }
            }
        }
    }
}
