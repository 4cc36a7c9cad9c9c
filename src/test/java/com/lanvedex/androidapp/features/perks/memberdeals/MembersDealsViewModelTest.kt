package com.lanvedex.androidapp.features.perks.memberdeals

import com.lanvedex.androidapp.features.FeatureBackend
import com.lanvedex.androidapp.features.FeatureBackend.Companion.awaitMain
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.BackendRepositoriesTest
import com.lanvedex.base.repository.PromotionsRepository
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Member deals: what the list shows for the backend replacement's answer, and when it is gone. */
@RunWith(RobolectricTestRunner::class)
// The deals' books read the Application as ApplicationInterface; this small test app answers it.
@Config(application = BackendRepositoriesTest.App::class)
class MembersDealsViewModelTest {
    private val backend = FeatureBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheBackendsDealsThenAnErrorWhenARefreshCannotReachIt() {
        val vm = MembersDealsViewModel(
            PromotionsRepository(backend.module.providePromotionsService(backend.retrofit), backend.prefs, Dispatchers.IO),
            EventTracker.getInstance(),
        )
        assertEquals(MembersDealsUIState.Loading, vm.state.value)
        vm.onInitialize()
        awaitMain { vm.state.value !is MembersDealsUIState.Loading }

        val shown = vm.state.value
        assertTrue("$shown", shown is MembersDealsUIState.Success)
        val deals = (shown as MembersDealsUIState.Success).promotionsUIData
        assertTrue(deals.isNotEmpty())
        // The VIP reward has its own screen; member deals list the others.
        assertTrue(deals.none { it.promotionType == "VIP" })
        assertTrue(deals.all { it.bookLimit > 0 })

        backend.stop()
        vm.onRefresh()
        assertEquals(MembersDealsUIState.Loading, vm.state.value)
        awaitMain { vm.state.value !is MembersDealsUIState.Loading }
        assertTrue(vm.state.value is MembersDealsUIState.Error)
    }
}
