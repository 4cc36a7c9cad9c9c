/*
 * Builds the spotlight list on the IO dispatcher. It fetches items from SpotlightRepository, then
 * puts one signup slide in front of them when the user is not logged in or AccountHelper flags the
 * account as a stub account. The flavor config can suppress that slide. The slide is of Internal
 * type, and its url joins the current environment's base domain with the signup deep-link path.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.features.deeplink.DeepLinkPath
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.SpotlightItem
import com.lanvedex.base.model.SpotlightItemType
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.repository.SpotlightRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class FetchSpotlightItemsUseCase @Inject constructor(
    private val accountHelper: AccountHelper,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val flavorConfigInterface: FlavorConfigInterface,
    private val spotlightRepository: SpotlightRepository,
    private val customerRepository: CustomerRepository
) {
    /**
     * withContext moves the repository and login checks onto the injected IO dispatcher, and the
     * list is handed back to the caller's context.
     */
    suspend operator fun invoke(): List<SpotlightItem> = withContext(ioDispatcher) {
        // toMutableList gives a fresh copy, so the slide insert below never changes the list the
        // repository returned.
        val mutableSpotlightItems = spotlightRepository.fetchSpotlightItems().toMutableList()

        // Get onboarding slide content
        val hasStubAccount = !customerRepository.isLoggedIn() || accountHelper.isStubAccount
        // No onboarding slides for AudioLibros
        if (hasStubAccount && !flavorConfigInterface.isAudioLibros) {
            // Index 0 puts the slide first and keeps the fetched order. For example, 3 fetched
            // items become 4, with signup at position 0.
            mutableSpotlightItems.add(
                0, SpotlightItem(
                    title = null,
                    description = null,
                    apiSpotlightSlideId = null,
                    type = SpotlightItemType.Internal,
                    bookId = null,
                    categoryId = null,
                    heading = null,
                    subheading = null,
                    // The internal screen to open, and the portrait (phone) and landscape (tablet)
                    // images, in the fields the spotlight viewer reads.
                    url = "${NetworkConstants.CURRENT_ENVIRONMENT.baseDomain}/${DeepLinkPath.SIGNUP.path}",
                    imageUrlSmall = "https://images.media-host.example/SpotlightSlides/IAP-s.png",
                    imageUrlMedium = null,
                    imageUrlLarge = "https://images.media-host.example/SpotlightSlides/IAP.png",
                    status = null,
                    dateAdded = null,
                    available = null,
                    book = null
                )
            )
        }

        // If no slide was added, this is simply the copied fetched list.
        mutableSpotlightItems
    }
}
