/*
 * Tests the genres view model and the category paging source against a FeatureBackend that each
 * test instance starts and that is stopped after every test. The view model tests build a fresh
 * view model, call onInitialize and wait until the state leaves Loading, then check the result or
 * the navigation events read from its event channel. The paging test takes a real category id from
 * the loaded genres and drives CategoryBrowsePagingSource by hand with pages of two. It follows
 * each nextKey until none is left.
 */
package com.lanvedex.androidapp.features.browse

import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingSource
import com.lanvedex.androidapp.features.FeatureBackend
import com.lanvedex.androidapp.features.FeatureBackend.Companion.awaitMain
import com.lanvedex.androidapp.features.browse.genres.BrowseGenresUIEvent
import com.lanvedex.androidapp.features.browse.genres.BrowseGenresUIState
import com.lanvedex.androidapp.features.browse.genres.BrowseGenresViewModel
import com.lanvedex.androidapp.repository.CategoryBrowsePagingSource
import com.lanvedex.base.helpers.CorporateAccountHelper
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.BackendRepositoriesTest
import com.lanvedex.base.repository.CategoryRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The genres screen's view model and the category paging source against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BackendRepositoriesTest.App::class)
class BrowseGenresPagingTest {
    private val backend = FeatureBackend()

    @After
    fun stop() = backend.stop()

    /**
     * Each call builds a new view model over services on this test's backend, so no state carries
     * over between tests.
     */
    private fun genresViewModel() = BrowseGenresViewModel(
        SavedStateHandle(), CategoryRepository(backend.module.provideCategoryService(backend.retrofit)),
        EventTracker.getInstance(), CorporateAccountHelper(backend.prefs),
    )

    @Test
    fun genresShowTheCatalogueAndATapOpensSubGenresOrTheCategory() {
        val vm = genresViewModel()
        vm.onInitialize()
        // Waits for any outcome. The cast on the next line then fails the test unless the load
        // ended in Success.
        awaitMain { vm.state.value !is BrowseGenresUIState.Loading }
        val shown = vm.state.value as BrowseGenresUIState.Success
        assertTrue(shown.genres.isNotEmpty())
        assertTrue(shown.showSearch)

        // Picks the first genre that has children. If none has any, first throws and the test
        // fails.
        val parent = shown.genres.first { !it.subCategories.isNullOrEmpty() }
        vm.onClickCategory(parent)
        // receive suspends until the view model sends an event. The cast fails if that event is
        // not a Navigate.
        val event = runBlocking { vm.event.receive() } as BrowseGenresUIEvent.Navigate
        assertEquals(BrowseGenresUIEvent.NavigationType.BrowseSubGenres, event.navigationType)
        // A child of that parent is expected to navigate by link, not open another sub-genre list.
        vm.onClickCategory(parent.subCategories!!.values.first())
        val sub = runBlocking { vm.event.receive() } as BrowseGenresUIEvent.Navigate
        assertEquals(BrowseGenresUIEvent.NavigationType.BrowseWithLink, sub.navigationType)
    }

    @Test
    fun genresShowAnErrorWhenTheBackendIsGone() {
        // The backend is stopped before the view model exists, so its very first request cannot
        // reach a server.
        backend.stop()
        val vm = genresViewModel()
        vm.onInitialize()
        awaitMain { vm.state.value !is BrowseGenresUIState.Loading }
        assertTrue(vm.state.value is BrowseGenresUIState.Error)
    }

    @Test
    fun categoryPagesFollowOnUntilTheTotalAndFailWhenTheCategoryIsUnknown() {
        val vm = genresViewModel()
        vm.onInitialize()
        awaitMain { vm.state.value !is BrowseGenresUIState.Loading }
        val categoryId = (vm.state.value as BrowseGenresUIState.Success).genres.first().categoryId.toInt()
        val service = backend.module.provideBookListService(backend.retrofit)
        val source = CategoryBrowsePagingSource(service, categoryId)

        // Refresh with no key, load size 2 and no placeholders. The first page has two books, no
        // previous key and a next key of 2.
        val first = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 2, false)) } as PagingSource.LoadResult.Page
        assertEquals(2, first.data.size)
        assertNull(first.prevKey)
        assertEquals(2, first.nextKey)
        var page = first
        val seen = first.data.map { it.id }.toMutableList()
        while (page.nextKey != null) {
            // Each append uses the previous page's nextKey. An Error result would fail the cast.
            page = runBlocking { source.load(PagingSource.LoadParams.Append(page.nextKey!!, 2, false)) } as PagingSource.LoadResult.Page
            seen += page.data.map { it.id }
        }
        // Every book of the category once, in the server's order, and paging stops at the total.
        assertEquals(seen.distinct(), seen)
        // The total comes from one direct service call, not from the pages, so the two counts are
        // checked against each other.
        val all = runBlocking { service.getCategoryBookList(categoryId, 0, 1000) }.data!!
        assertEquals(all.totalBooks!!.toInt(), seen.size)

        // Id 999_999 names no category on the backend. The source is expected to return an Error
        // result rather than throw.
        val unknown = runBlocking { CategoryBrowsePagingSource(service, 999_999).load(PagingSource.LoadParams.Refresh(null, 2, false)) }
        assertTrue(unknown is PagingSource.LoadResult.Error)
    }
}
