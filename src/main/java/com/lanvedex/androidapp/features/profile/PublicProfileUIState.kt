/*
 * Describes the public profile screen as one of three states: loading, error, or a success value
 * that holds everything shown. Because the class is sealed, a `when` over it can cover every case
 * without an else branch.
 */
package com.lanvedex.androidapp.features.profile

import androidx.paging.PagingData
import com.lanvedex.base.model.Achievement
import com.lanvedex.base.model.AchievementImages
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.Profile
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.repository.model.Review
import kotlinx.coroutines.flow.Flow

sealed class PublicProfileUIState {
    /**
     * Reviews, achievements and both book shelves arrive as ready lists, while book lists arrive
     * as a paged Flow that must be collected separately.
     */
    data class Success(
        val profile: Profile,
        val isLibros: Boolean,
        val isLoggedIn: Boolean,
        val libraryBooks: List<BookTileUIModel>,
        val wishListBooks: List<BookTileUIModel>,
        val bookListFlow: Flow<PagingData<BookListAdapterModel>>,
        val reviews: List<Review>,
        val totalReviews: Int,
        val achievements: List<Achievement>,
        val achievementImages: AchievementImages?,
        val ownCustomerId: Int,
        val mode: FollowMode,
        val canBeFollowed: Boolean,
    ) : PublicProfileUIState()

    /**
     * Loading holds no data, so a single shared object serves every use.
     */
    data object Loading : PublicProfileUIState()

    /**
     * Both flags default to false, so a bare `Error()` is a generic failure, and either flag marks
     * a more specific cause.
     */
    data class Error(val noProfile: Boolean = false, val isBlocked: Boolean = false) :
        PublicProfileUIState()
}
