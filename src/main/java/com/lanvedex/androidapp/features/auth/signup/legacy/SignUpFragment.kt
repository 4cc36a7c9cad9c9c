/*
 * Shows the Compose sign-up screen inside a Hilt-enabled fragment and turns the screen's three
 * callbacks into navigation calls on the host activity. Each callback acts only if that activity
 * implements FragmentNavigator. The screen also gets the activity itself. Each time the fragment
 * resumes, it sets the action bar title.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy

import android.os.Bundle
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class SignUpFragment : Hilt_SignUpFragment() {

    companion object {
        fun newInstance(): SignUpFragment = SignUpFragment()
    }

    override val screenName: String = "Sign Up - Main"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // This disposes the composition when the view tree's lifecycle is destroyed, so it is
            // released with the fragment's view rather than when the ComposeView detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    // Each callback casts with as?, so if the host is not a FragmentNavigator the
                    // press does nothing. Back resets the navigator with the "signup" key instead
                    // of popping.
                    SignUpScreen(
                        onResetNavigator = {
                            (activity as? FragmentNavigator)?.resetNavigator("signup")
                        },
                        onEmailClick = {
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.NativeSignUp)
                        },
                        onLoginClicked = {
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.Login)
                        },
                        context = requireActivity()
                    )
                }
            }
        }
    }

    override fun onResume() {
        // The title is set again on every resume, so it comes back after returning from a pushed
        // screen. Nothing happens if the host is not an AppCompatActivity or has no action bar.
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(getString(R.string.sign_up))
    }

}
