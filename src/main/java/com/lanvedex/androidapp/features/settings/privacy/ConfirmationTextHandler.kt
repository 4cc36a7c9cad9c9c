/*
 * Handles text typed into the delete confirmation dialog. For third-party accounts, the text must
 * exactly match the localized confirmation word, which then starts an Amazon or Google sign-in for
 * removal. For native accounts, any non-blank text goes to the view model's deletion request.
 * Accepted input closes the dialog first.
 */
package com.lanvedex.androidapp.features.settings.privacy

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginIntent
import com.lanvedex.base.model.LoginProvider

internal class ConfirmationTextHandler(
    private val state: DataAndPrivacyScreenState,
    private val context: Context,
    private val fragment: DataAndPrivacyFragment,
    private val viewModel: DataAndPrivacyViewModel,
    private val showDeleteConfirmationDialog: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(confirmationText: String) {
        // The cast requires a Loaded state and throws otherwise; it also smart-casts state, so
        // later lines read loginProvider directly.
        if ((state as DataAndPrivacyScreenState.Loaded).loginProvider != LoginProvider.NATIVE &&
            confirmationText == context.getString(R.string.delete_account_capital)
        ) {
            showDeleteConfirmationDialog.value = false
            // Other non-native providers close the dialog here but start nothing.
            when (state.loginProvider) {
                LoginProvider.AMAZON -> {
                    fragment.thirdPartyLoginViewModel.startAmazonSignIn(
                        ThirdPartyLoginIntent.RemoveAccount,
                    )
                    viewModel.onThirdPartyLoginStarted()
                }

                LoginProvider.GOOGLE -> {
                    fragment.thirdPartyLoginViewModel.startGoogleOneTapSignIn(
                        ThirdPartyLoginIntent.RemoveAccount,
                    )
                    viewModel.onThirdPartyLoginStarted()
                }

                else -> Unit
            }
            return
        }

        // A non-native provider whose text did not match fails both checks, so nothing happens and
        // the dialog stays open.
        if (state.loginProvider == LoginProvider.NATIVE && confirmationText.isNotBlank()) {
            showDeleteConfirmationDialog.value = false
            viewModel.requestAccountDeletion(confirmationText)
        }
    }
}
