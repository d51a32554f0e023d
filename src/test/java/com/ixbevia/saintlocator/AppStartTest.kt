/*
 * Runs MainActivity under Robolectric against a freshly started stub backend and checks the
 * start-up jobs: the Home list of saints and its detail screen, search narrowing, and the update
 * card with its download intent and one notification per version. BackendRule wraps the compose
 * rule, so the backend is up and saintlocator.baseUrl is set before the activity launches.
 */
package com.ixbevia.saintlocator

import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Order matters here: as the outer rule, BackendRule starts before and stops after the
     * activity rule, so the app never starts without a backend to load from.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule()).around(compose)

    @Test
    fun startShowsHomeWithTheBackendsSaintsAndOpensTheirDetail() {
        compose.waitForText("Acharya Vidyasagar")
        compose.onNodeWithText("Muni Pramansagar").assertExists()
        compose.onNodeWithText("Aryika Gyanmati").assertExists()
        compose.onNodeWithText("Acharya Vidyasagar").performClick()
        compose.waitForText("Saint details")
        compose.onNodeWithText("Guru: Acharya Gyansagar").assertExists()
        compose.onNodeWithText("Sect: Digamber").assertExists()
    }

    @Test
    fun searchNarrowsHomeByNameLocationAndDesignation() {
        compose.waitForText("Acharya Vidyasagar")
        val search = compose.onNode(hasSetTextAction())
        // Each query must leave exactly one of the three seeded saints visible, matched by name,
        // location and designation in turn; performTextReplacement replaces the previous query
        // rather than appending to it.
        for ((query, shown) in listOf("gyanmati" to "Aryika Gyanmati", "bhopal" to "Muni Pramansagar", "Acharya" to "Acharya Vidyasagar")) {
            search.performTextReplacement(query)
            compose.waitForIdle()
            val names = listOf("Acharya Vidyasagar", "Muni Pramansagar", "Aryika Gyanmati")
                .filter { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
            // The query is the failure message, so a mismatch names the search that went wrong.
            assertEquals(query, listOf(shown), names)
        }
    }

    @Test
    fun updateCardOpensTheDownloadAndOneNotificationIsPostedPerVersion() {
        compose.waitForText("Download update")
        compose.onNodeWithText("A newer Android build is available (1.1.0)").assertExists()
        compose.onNode(button("Download update")).performClick()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The port is 8080 though BackendRule serves on a free port, so the app opens the
        // release's download URL as the backend sends it.
        assertEquals("http://localhost:8080/downloads/saint-locator-1.1.0.apk", started.dataString)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        compose.waitUntil(10_000) { notifications.allNotifications.isNotEmpty() }
        assertEquals(1, notifications.allNotifications.size)
        // Once its one notification is posted, the view model refuses to post another for the same
        // version.
        assertFalse(compose.viewModel.shouldPostUpdateNotification("1.1.0"))
    }

    @Test
    fun noUpdateIsOfferedWhenTheInstalledBuildIsTheLatestRelease() {
        compose.waitForText("Download update")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Makes the installed build report 1.1.0; only an activity launched after this change sees
        // it, hence the second launch below with its own view model.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.1.0"
        lateinit var viewModel: AppViewModel
        ActivityScenario.launch(MainActivity::class.java).onActivity { viewModel = ViewModelProvider(it)[AppViewModel::class.java] }
        compose.waitUntil(10_000) { viewModel.saints.value.size == 3 }
        // A null update has no event to wait for, so the release lookup gets half a second to
        // finish first.
        Thread.sleep(500)
        assertNull(viewModel.availableUpdate.value)
    }
}
