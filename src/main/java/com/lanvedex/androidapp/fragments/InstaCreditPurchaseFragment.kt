/*
 * Shows a purchase screen for extra credits and drives it from the purchaseState LiveData of
 * InstaCreditPurchaseViewModel. onCreateView binds the views, starts the spinner animation and
 * wires the counter and action button. onStart fetches purchase info when needed and then redraws
 * the screen for each state. The normal path runs Default (price and counter), then a tap on the
 * button asks the view model for totals, then Buy (a confirmation dialog), then buyCredit, then
 * Success or Failure. The button reads the current state to decide whether to request totals, open
 * the Home tab or go to customer service.
 */
package com.lanvedex.androidapp.fragments

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.model.InstaCreditPurchaseState
import com.lanvedex.androidapp.viewmodel.InstaCreditPurchaseViewModel
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.ui.CustomProgressDialog
import com.lanvedex.base.views.CounterView
import com.lanvedex.navigation.FragmentNavigator

import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint

import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [InstaCreditPurchaseFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class InstaCreditPurchaseFragment : Hilt_InstaCreditPurchaseFragment() {
    /**
     * Because viewModels() scopes this to the fragment, its state outlives the view, so onStart
     * and the button handler can read progress made before the view was rebuilt.
     */
    private val viewModel: InstaCreditPurchaseViewModel by viewModels()

    override val screenName: String = "Add Credit"

    private lateinit var container: LinearLayout
    private lateinit var logoImageView: ImageView
    private lateinit var spacerMiniPlayer: ComposeView
    /**
     * Created on demand by showProgressDialog and used by hideProgressDialog; null until the first
     * LoadingDialog state arrives.
     */
    private var progressDialog: ProgressDialog? = null
    private lateinit var spinner: ImageView
    /**
     * Loaded and started in onCreateView, before any state arrives, so the spinner is already
     * turning when the Loading branch makes it visible.
     */
    private lateinit var spinnerRotationSet: AnimatorSet
    private lateinit var instaCreditImageView: ImageView
    private lateinit var instaCreditTitleText: TextView
    private lateinit var instaCreditMessageText: TextView
    private lateinit var instaCreditCountText: TextView
    private lateinit var instaCreditCounterView: CounterView
    private lateinit var instaCreditActionButton: TextView

    /**
     * Purchase info is fetched again only in Loading or Buy. A screen left in Default, Success or
     * Failure keeps its content, so coming back after a purchase still shows the success screen.
     * In Buy, the new fetch replaces the pending confirmation.
     */
    override fun onStart() {
        super.onStart()
        if (viewModel.purchaseState.value is InstaCreditPurchaseState.Loading
            || viewModel.purchaseState.value is InstaCreditPurchaseState.Buy
        ) {
            viewModel.getCreditPurchaseInfo()
        }
        // Bound to viewLifecycleOwner so that updates stop when the view is destroyed. Each branch
        // except LoadingDialog sets the spinner, container and logo visibility itself, so the
        // screen depends only on the latest state and not on the one before it.
        viewModel.purchaseState.observe(viewLifecycleOwner) {
            when (it) {
                is InstaCreditPurchaseState.LoadingDialog -> {
                    // Only the modal dialog appears here; the views underneath keep whatever the
                    // previous state drew.
                    showProgressDialog()
                }
                is InstaCreditPurchaseState.Loading -> {
                    hideProgressDialog()
                    spinner.visibility = View.VISIBLE
                    container.visibility = View.GONE
                    logoImageView.visibility = View.GONE
                }
                is InstaCreditPurchaseState.Default -> {
                    hideProgressDialog()
                    spinner.visibility = View.GONE
                    container.visibility = View.VISIBLE
                    logoImageView.visibility = View.VISIBLE
                    instaCreditImageView.setImageResource(com.lanvedex.androidapp.app.R.drawable.insta_credit_keep_listening)
                    instaCreditTitleText.text = getString(com.lanvedex.androidapp.app.R.string.keep_listening_today)
                    // The arguments are the symbol, the subtotal, the suffix in parentheses and
                    // the book count. For example, symbol "$", subTotal "14.95" and priceSuffix
                    // "USD" give "$", "14.95", "(USD)". A null or empty suffix becomes "", and a
                    // null symbol or subtotal becomes "".
                    instaCreditMessageText.text = getString(com.lanvedex.androidapp.app.R.string.insta_credit_buy_msg,
                        it.data.currencySymbol ?: "", it.data.subTotal ?: "", if (it.data.priceSuffix.isNullOrEmpty()) "" else "(${it.data.priceSuffix})", it.data.audiobooksCount)
                    instaCreditCountText.visibility = View.VISIBLE
                    instaCreditCounterView.visibility = View.VISIBLE
                    instaCreditActionButton.text = getString(com.lanvedex.androidapp.app.R.string.insta_credit_buy_now)
                    // Send Additional Credit Viewed Event
                    eventTracker.sendAdditionalCreditViewedEvent()
                }
                is InstaCreditPurchaseState.Buy -> {
                    hideProgressDialog()
                    spinner.visibility = View.GONE
                    container.visibility = View.VISIBLE
                    logoImageView.visibility = View.VISIBLE
                    instaCreditImageView.setImageResource(com.lanvedex.androidapp.app.R.drawable.insta_credit_keep_listening)
                    val currencySymbol = it.data.currencySymbol ?: ""
                    val suffix = if (it.data.priceSuffix.isNullOrEmpty()) "" else "(${it.data.priceSuffix})"
                    // The review text takes nine arguments: symbol, amount and suffix, repeated
                    // for the subtotal, the tax and the total in that order. This branch does not
                    // change the title or message text, so the Default wording stays behind the
                    // dialog.
                    ImprovedStyleDialog.createMultipleChoiceDialog(
                        requireActivity(),
                        getString(com.lanvedex.androidapp.app.R.string.insta_credit_review_purchase),
                        getString(com.lanvedex.androidapp.app.R.string.insta_credit_confirm_purchase_msg,
                            currencySymbol, it.data.subTotal ?: "", suffix, currencySymbol, it.data.taxAmount ?: "", suffix, currencySymbol, it.data.total ?: "", suffix),
                        arrayOf(
                            getString(com.lanvedex.androidapp.app.R.string.confirm),
                            getString(com.lanvedex.androidapp.app.R.string.cancel)
                        ), 0
                    ) { _, which, _ ->
                        if (which == 0) {
                            // Index 0 is Confirm. Cancel leaves the state at Buy, so a later tap
                            // on the action button requests totals again and reopens this dialog.
                            viewModel.buyCredit()
                        }
                        false
                    }
                }
                is InstaCreditPurchaseState.Success -> {
                    // Success swaps the image and text and hides the counter row. The button
                    // becomes "browse now", which the click handler maps to the Home tab.
                    hideProgressDialog()
                    spinner.visibility = View.GONE
                    container.visibility = View.VISIBLE
                    logoImageView.visibility = View.VISIBLE
                    instaCreditImageView.setImageResource(com.lanvedex.androidapp.app.R.drawable.insta_credit_success)
                    instaCreditTitleText.text = getString(com.lanvedex.androidapp.app.R.string.success_exclaimed)
                    instaCreditMessageText.text = getString(com.lanvedex.androidapp.app.R.string.insta_credit_purchase_success_msg)
                    instaCreditCountText.visibility = View.GONE
                    instaCreditCounterView.visibility = View.GONE
                    instaCreditActionButton.text = getString(com.lanvedex.androidapp.app.R.string.browse_now)
                    // Send Additional Credit Purchased Event
                    eventTracker.sendAdditionalCreditPurchasedEvent()
                }
                is InstaCreditPurchaseState.Failure -> {
                    hideProgressDialog()
                    spinner.visibility = View.GONE
                    container.visibility = View.VISIBLE
                    logoImageView.visibility = View.VISIBLE
                    instaCreditImageView.setImageResource(com.lanvedex.androidapp.app.R.drawable.insta_credit_error)
                    instaCreditTitleText.text = getString(com.lanvedex.androidapp.app.R.string.error)
                    // An empty message from the view model falls back to the generic error string,
                    // so the text view is never left blank.
                    if (it.message.isEmpty())
                        instaCreditMessageText.text = getString(com.lanvedex.androidapp.app.R.string.insta_credit_error_msg)
                    else
                        instaCreditMessageText.text = it.message
                    instaCreditCountText.visibility = View.GONE
                    instaCreditCounterView.visibility = View.GONE
                    // While the state is Failure, the click handler routes this button to the
                    // customer service screen.
                    instaCreditActionButton.text = getString(com.lanvedex.androidapp.app.R.string.contact_us)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view =
            inflater.inflate(com.lanvedex.androidapp.app.R.layout.fragment_insta_credit_purchase, container, false)
        // The this qualifier is required because the onCreateView parameter named container
        // shadows the field.
        this.container = view.findViewById(com.lanvedex.androidapp.app.R.id.layout_container)
        logoImageView = view.findViewById(com.lanvedex.androidapp.app.R.id.image_view_logo)
        spacerMiniPlayer = view.findViewById(com.lanvedex.androidapp.app.R.id.spacer_mini_player)
        spinner = view.findViewById(com.lanvedex.androidapp.app.R.id.rotational_spinner)
        spinnerRotationSet =
            AnimatorInflater.loadAnimator(requireContext(), com.lanvedex.androidapp.R.animator.spinner_rotational) as AnimatorSet
        spinnerRotationSet.setTarget(spinner)
        spinnerRotationSet.start()
        instaCreditImageView = view.findViewById(com.lanvedex.androidapp.app.R.id.image_view_insta_credit)
        instaCreditTitleText = view.findViewById(com.lanvedex.androidapp.app.R.id.text_insta_credit_title)
        instaCreditMessageText = view.findViewById(com.lanvedex.androidapp.app.R.id.text_insta_credit_message)
        instaCreditCountText = view.findViewById(com.lanvedex.androidapp.app.R.id.text_insta_credit_count)
        instaCreditCounterView = view.findViewById(com.lanvedex.androidapp.app.R.id.view_counter)
        // Every counter change is stored in the view model's creditCount, which the action button
        // later passes to getTotalCreditPurchaseInfo.
        instaCreditCounterView.valueListener = {
            viewModel.creditCount = it
        }
        instaCreditActionButton = view.findViewById(com.lanvedex.androidapp.app.R.id.button_insta_credit_action)
        instaCreditActionButton.setOnClickListener {
            // The button's meaning depends on the current state. Default and Buy request totals,
            // Success opens Home and Failure opens customer service. Loading and LoadingDialog
            // match no branch, so taps do nothing while data is loading.
            if (viewModel.purchaseState.value is InstaCreditPurchaseState.Default
                || viewModel.purchaseState.value is InstaCreditPurchaseState.Buy
            ) {
                // Buy is included so that a user who cancelled the review dialog can tap again and
                // get a new confirmation.
                viewModel.getTotalCreditPurchaseInfo(viewModel.creditCount)
            } else if (viewModel.purchaseState.value is InstaCreditPurchaseState.Success) {
                (activity as? FragmentNavigator)?.openTab(NavigationBottomTab.Home)
            } else if (viewModel.purchaseState.value is InstaCreditPurchaseState.Failure) {
                (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.CustomerService)
            }
        }
        return view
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
        // Reserves room below the content for the mini player
        spacerMiniPlayer.setContent {
            // setContent runs on every resume and replaces the previous composition, so spacers do
            // not pile up.
            InstaCreditThemedSpacer()
        }
    }

    private fun showProgressDialog() {
        // Returns early while a dialog is already showing, so repeated LoadingDialog updates never
        // stack dialogs.
        if (progressDialog != null && progressDialog!!.isShowing)
            return
        // A new dialog is built on each call that gets past the guard, replacing any earlier
        // reference.
        progressDialog = ProgressDialog(ContextHolder.getActivity())
        progressDialog!!.setMessage(getString(com.lanvedex.androidapp.app.R.string.please_wait_dotdotdot))
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog!!.setIndeterminateDrawable(
            resources.getDrawable(com.lanvedex.androidapp.R.drawable.indeterminate_drawable)
        )
        // show is skipped when the holder's activity is null or finishing. The color setters below
        // still run on the dialog even when it was not shown.
        if (ContextHolder.getActivity() != null && !ContextHolder.getActivity()!!.isFinishing)
            progressDialog!!.show()
        CustomProgressDialog.setDividerColor(
            progressDialog!!, resources.getColor(com.lanvedex.androidapp.app.R.color.primary)
        )
        CustomProgressDialog.setTitleColor(
            progressDialog!!, resources.getColor(com.lanvedex.androidapp.app.R.color.primary)
        )
    }

    private fun hideProgressDialog() {
        // Does nothing unless a dialog is showing, so it is safe to call from every state branch.
        if (progressDialog != null && progressDialog!!.isShowing) {
            try {
                // If cancel throws, dismiss is tried and the reference is cleared. After a normal
                // cancel the reference stays, and the next showProgressDialog replaces it because
                // it is no longer showing.
                progressDialog!!.cancel()
            } catch (e: Exception) {
                progressDialog!!.dismiss()
                progressDialog = null
            }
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
