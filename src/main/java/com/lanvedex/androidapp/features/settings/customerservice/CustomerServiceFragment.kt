/*
 * Hosts the customer service Compose screen in a fragment: onCreateView returns a ComposeView
 * rendering CustomerServiceScreen inside the app theme, and onResume titles the action bar.
 */
package com.lanvedex.androidapp.features.settings.customerservice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class CustomerServiceFragment : Hilt_CustomerServiceFragment() {
    override val screenName: String = "Customer Service"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws when detached, but onCreateView runs only while attached.
        return ComposeView(requireContext()).apply {
            setContent {
                AudiobooksAppTheme {
                    CustomerServiceScreen()
                }
            }
        }
    }

    override fun onResume() {
        // The title is set on every resume, so it returns whenever this fragment regains the
        // foreground; nothing happens without an AppCompatActivity or action bar.
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.customer_service)
    }

    companion object {
        /**
         * Takes no arguments and sets none.
         */
        fun newInstance(): CustomerServiceFragment = CustomerServiceFragment()
    }
}
