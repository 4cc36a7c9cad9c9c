/*
 * Shows the profile My Activity Compose screen inside a fragment and turns its clicks into
 * navigation calls on the host activity. Each callback casts the activity to MainActivityListener
 * or FragmentNavigator; if the cast fails, the click does nothing. Follow-item clicks become a
 * FollowItem with nulls replaced by empty strings and followName used as both follow name and name.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.FollowItem
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class MyActivityFragment : Hilt_MyActivityFragment() {

    companion object {
        /**
         * Sets no arguments Bundle, so it is the same as calling the constructor.
         */
        fun newInstance(): MyActivityFragment {
            return MyActivityFragment()
        }
    }

    /**
     * Overrides a property declared higher in the class chain; the string is left as it is.
     */
    override val screenName = "My Profile - My Activity"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // requireContext throws if the fragment is not attached, but onCreateView only runs while
        // it is attached.
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed, for example when the fragment goes onto the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                AudiobooksAppTheme {
                    // The lambdas read activity at click time, not at creation time. A book click
                    // builds a path, such as "book/data/42" for bookId 42.
                    MyActivityScreen(
                        onViewAllReviews = {
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.MyReviews)
                        },
                        onBookClick = { bookId, _ ->
                            (activity as? MainActivityListener)?.displayBookDetails("book/data/$bookId")
                        },
                        onContentItemClick = { item, followType ->
                            val followItem = FollowItem(
                                followName = item.followName.orEmpty(),
                                action = item.action.orEmpty(),
                                uniqueId = item.uniqueId.orEmpty(),
                                name = item.followName.orEmpty(),
                                type = followType,
                            )
                            (activity as? MainActivityListener)?.onShowFollowingItemWithLink(
                                followItem.type, followItem, followItem.action, BrowseType.STANDARD,
                            )
                        },
                    )
                }
            }
        }
    }
}
