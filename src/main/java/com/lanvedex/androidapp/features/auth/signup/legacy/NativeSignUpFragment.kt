/*
 * Hosts the native sign-up Compose screen in a Fragment: onCreateView returns a ComposeView that
 * draws NativeSignUpScreen inside the app theme. It passes a callback that asks the hosting
 * activity to reset its navigator with the "signup" key.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class NativeSignUpFragment : Hilt_NativeSignUpFragment() {

    val screenName = "Sign Up"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the view tree's lifecycle, so it ends with the
        // fragment's view rather than with the fragment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AudiobooksAppTheme {
                // The safe cast turns the callback into a no-op when the activity is gone or is
                // not a FragmentNavigator.
                NativeSignUpScreen(
                    {
                        (activity as? FragmentNavigator)?.resetNavigator("signup")
                    }
                )
            }
        }
    }

    companion object {
        fun newInstance() = NativeSignUpFragment()
    }
}
