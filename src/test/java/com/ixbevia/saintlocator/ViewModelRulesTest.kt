/*
 * Checks AppViewModel's own rules with no screen: distance sorting and range in the nearby list,
 * how a saint's coordinates are chosen, local validation and server errors reaching the error
 * state, and when a release is offered as an update. Each test builds the view model itself with
 * installed version 1.0.0 and polls its state.
 */
package com.ixbevia.saintlocator

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixbevia.saintlocator.core.model.Coordinate
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel
import com.ixbevia.saintlocator.usecase.SaintLocatorUseCases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** AppViewModel's rules that the jobs rest on, against the stubs/ backend. */
@RunWith(AndroidJUnit4::class)
class ViewModelRulesTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val folder = TemporaryFolder()

    private fun viewModel() = AppViewModel(SaintLocatorUseCases(repository()), sessionStore(), "1.0.0")

    /**
     * Polls for up to 10 s; each round idles the Robolectric main looper so work posted there
     * runs, then sleeps briefly so network calls can progress.
     */
    private fun eventually(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun nearbySaintsAreSortedWithinRangeAndPlacedFromTheirLocationText() {
        val vm = viewModel()
        eventually { vm.saints.value.size == 3 }
        val indore = Coordinate(22.7196, 75.8577)
        // An infinite range keeps every placed saint; the third seeded saint has no coordinates
        // and is left out whenever a location is given.
        val all = vm.nearbySaints(indore, Double.POSITIVE_INFINITY)
        assertEquals(listOf("saint-1", "saint-2"), all.map { it.first.id })
        assertEquals(0.0, all[0].second, 1e-6)
        assertEquals(170.0, all[1].second, 15.0)
        assertEquals(listOf("saint-1"), vm.nearbySaints(indore, 100.0).map { it.first.id })
        // With no device location the range is ignored: every saint comes back, each at an
        // infinite distance.
        val unplaced = vm.nearbySaints(null, 10.0)
        assertEquals(listOf("saint-1", "saint-2", "saint-3"), unplaced.map { it.first.id })
        assertTrue(unplaced.all { it.second.isInfinite() })
        // The search query applies here too, leaving only saint-2.
        vm.setSearchQuery("muni")
        assertEquals(listOf("saint-2"), vm.nearbySaints(indore, Double.POSITIVE_INFINITY).map { it.first.id })
    }

    @Test
    fun typedCoordinatesWinOnlyWhenBothParse() {
        val vm = viewModel()
        val place = "Sagar, 23.8388, 78.7378"
        // The fourth and fifth arguments are the typed latitude and longitude; when both parse,
        // they win over the location text's numbers.
        assertEquals(Coordinate(1.0, 2.0), vm.defaultSaintInput("n", "d", place, "1", "2", "", "", "", "", "").coordinates)
        // A typed value that does not parse gives no coordinates at all, not the location text's.
        assertNull(vm.defaultSaintInput("n", "d", place, "1", "east", "", "", "", "", "").coordinates)
        // With the latitude blank, both numbers come from the location text.
        assertEquals(Coordinate(23.8388, 78.7378), vm.defaultSaintInput("n", "d", place, "", "2", "", "", "", "", "").coordinates)
    }

    @Test
    fun validationAndServerFailuresReachTheError() {
        val vm = viewModel()
        // A five-character password is refused locally; the eleven-character one below is
        // accepted.
        vm.signup("x@example.test", "short", "X", "")
        assertEquals("Provide valid signup data", vm.error.value)
        vm.createSaint(vm.defaultSaintInput("", "Muni", "Sagar", "", "", "", "", "", "", ""))
        assertEquals("Name, designation and location are required", vm.error.value)
        vm.applyVolunteer("X", " ", null)
        assertEquals("Volunteer name and city are required", vm.error.value)
        vm.clearError()
        assertNull(vm.error.value)

        vm.signup("x@example.test", "long-enough", "X", "")
        eventually { vm.user.value != null }
        vm.refreshAdminApplications()
        // A plain user's admin call gets a 403 from the backend, and the code reaches the error
        // text.
        eventually { vm.error.value?.contains("403") == true }
        vm.createSaint(vm.defaultSaintInput("Muni Y", "Muni", "Sagar", "", "", "", "", "", "", ""))
        eventually { vm.error.value?.contains("403") == true && vm.saints.value.none { it.name == "Muni Y" } }
    }

    @Test
    fun onlyAReleaseNewerThan100WithADownloadUrlIsOffered() {
        for ((version, url) in listOf("1.0.1" to "http://localhost/a.apk", "1.0.0" to "http://localhost/a.apk", "1.0.1" to "")) {
            val seed = folder.newFile()
            seed.writeText("""{"releases":[{"platform":"android","version":"$version","downloadUrl":"$url"}]}""")
            // restart moves the backend to a new free port and updates saintlocator.baseUrl, so
            // the view model is built only afterwards.
            backend.restart(seed)
            val vm = viewModel()
            // Only 1.0.1 with a URL is offered: 1.0.0 equals the installed version, and an empty
            // URL leaves nothing to download.
            if (version == "1.0.1" && url.isNotEmpty()) {
                eventually { vm.availableUpdate.value?.version == "1.0.1" }
            } else {
                Thread.sleep(500)
                shadowOf(Looper.getMainLooper()).idle()
                assertNull("$version $url", vm.availableUpdate.value)
            }
        }
    }
}
