/*
 * Hosts the Compose forgot-password screen, prefilled with the email the login form held. The
 * screen sends the reset request itself and shows the backend's answer.
 */
package com.lanvedex.androidapp.features.auth.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * As with the other screens, Hilt generates Hilt_ForgotPasswordFragment on top of
 * AudiobooksFragment, and this class extends it to receive injection.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class ForgotPasswordFragment : Hilt_ForgotPasswordFragment() {

    override val screenName: String = "Forgot Password"

    /**
     * The view is a ComposeView built in code, so no layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition follows the fragment's view lifecycle. It is disposed when the view
            // is destroyed and rebuilt in the next onCreateView, for example when the screen comes
            // back from the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    // A missing argument or a null email both become "", so the field starts
                    // empty.
                    ForgotPasswordScreen(initialEmail = arguments?.getString(KEY_EMAIL).orEmpty())
                }
            }
        }

    /**
     * The safe cast leaves the title unchanged when the host is not an AppCompatActivity or has no
     * action bar.
     */
    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.forgot_password_question)
    }

    companion object {
        private const val KEY_EMAIL = "KEY_EMAIL"

        /**
         * The email is kept in the arguments rather than in a field, so it is still there when the
         * system recreates the fragment.
         */
        fun newInstance(email: String?) = ForgotPasswordFragment().apply {
            arguments = Bundle().apply { putString(KEY_EMAIL, email) }
        }
    }
}
