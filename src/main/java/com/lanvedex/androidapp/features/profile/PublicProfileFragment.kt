/*
 * Hosts the Compose public profile screen inside a Fragment. It reads the customer id from the
 * arguments that newInstance sets. It wires the screen's callbacks to back navigation, book
 * details, list details, the view-all lists route and a plain-text share intent. Each callback
 * reaches the host activity through a safe cast, so it does nothing if the activity does not
 * implement FragmentNavigator or MainActivityListener.
 */
package com.lanvedex.androidapp.features.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.features.home.booklists.BookListDetailsFragment
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.LinkData
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.log.Logger
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

/**
 * Wrapper Fragment for the Public Profile screen.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class PublicProfileFragment : Hilt_PublicProfileFragment() {

	override val screenName: String
		get() = "Public Profile"

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Falls back to "0" when arguments are absent or the key is missing; newInstance is the
		// path that sets the key.
		val customerId = arguments?.getString(KEY_CUSTOMER_ID, "0") ?: "0"

		return ComposeView(requireContext()).apply {
			setContent {
				AudiobooksAppTheme {
					// The view-all callback parses the id to Int, so an id like "abc", or one too
					// large for Int, becomes list owner 0.
					PublicProfileScreen(
						customerId = customerId,
						menuLocation = getMenuLocation(),
						onDismissNoProfile = { (activity as? FragmentNavigator)?.pop() },
						onBookClick = { bookId ->
							(activity as? MainActivityListener)?.displayBookDetails("book/data/${bookId}")
						},
						onShareUser = { userId ->
							val link = "${NetworkConstants.CURRENT_ENVIRONMENT.baseDomain}${LinkData.PROFILE.path}${userId}"
							Intent().apply {
								action = Intent.ACTION_SEND
								putExtra(Intent.EXTRA_TEXT, link)
								type = "text/plain"
							}.also {
								// No app is guaranteed to handle ACTION_SEND, so a missing handler
								// is logged instead of crashing the screen.
								try {
									context.startActivity(it)
								} catch (e: ActivityNotFoundException) {
									Logger.e(e)
								}
							}
						},
						onBookListClick = { bookList ->
							val hostFragment = BookListDetailsFragment.newInstance(
								BookListDetailsUIModel(bookList)
							)
							(activity as? FragmentNavigator)?.navigateTo(hostFragment, "TAG")
						},
						onViewAllBookLists = {
							val customerType = BookListsType.CUSTOMER_LIST(customerId.toIntOrNull() ?: 0)
							(activity as? FragmentNavigator)?.navigateTo(
								NavigationRoute.BookListsViewAll(customerType)
							)
						}
					)
				}
			}
		}
	}

	/**
	 * Clears the host action bar title each time the fragment resumes, including on return from
	 * screens pushed on top of it.
	 */
	override fun onResume() {
		super.onResume()
		(activity as? AppCompatActivity)?.supportActionBar?.title = ""
	}

	companion object {
		const val KEY_CUSTOMER_ID = "KEY_CUSTOMER_ID"

		/**
		 * Stores the id unchanged; onCreateView reads it back under KEY_CUSTOMER_ID.
		 */
		fun newInstance(customerId: String): PublicProfileFragment {
			return PublicProfileFragment().apply {
				arguments = Bundle().apply {
					putString(KEY_CUSTOMER_ID, customerId)
				}
			}
		}
	}
}
