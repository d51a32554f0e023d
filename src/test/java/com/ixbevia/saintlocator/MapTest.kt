/*
 * Checks the Map screen against the stub backend: nearby saints measured from a faked device
 * location, the range chips, the directions intent, and a volunteer adding a saint whose
 * coordinates come from its location text. The session starts signed in as the admin; the first
 * test signs out to see the map as a plain visitor.
 */
package com.ixbevia.saintlocator

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MapTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    // The admin is a volunteer; the session starts from the token a sign-in stored earlier.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule(signInAs = ADMIN_EMAIL to ADMIN_PASSWORD)).around(compose)

    private fun openMap() {
        compose.waitForText("Acharya Vidyasagar")
        compose.onAllNodes(button("Map"))[0].performClick()
    }

    /**
     * Returns each matching node's text entries joined into one string, so callers can parse
     * numbers out of labels such as the distances.
     */
    private fun texts(part: String) = compose.onAllNodes(hasText(part, substring = true)).fetchSemanticsNodes()
        .map { node -> node.config[SemanticsProperties.Text].joinToString { it.text } }

    @Test
    fun nearbySaintsFollowTheDeviceLocationAndRange() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // These are the first seeded saint's own coordinates, so that saint is 0.0 km away.
        val here = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.7196
            longitude = 75.8577
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        // Drops the stored admin session, so the Add saint action below must be absent.
        compose.viewModel.logout()
        openMap()
        // Coordinates are shown to two decimals: 22.7196 gives 22.72 and 75.8577 gives 75.86.
        compose.waitForText("You: 22.72, 75.86")
        // The third seeded saint has no coordinates, so it stays off the map and out of the count.
        compose.waitForText("Saints: 2")
        compose.onNodeWithText("Center: 22.72, 75.86").assertExists()
        compose.onNodeWithText("Zoom: 10.0").assertExists()
        compose.onAllNodesWithText("Aryika Gyanmati", substring = true).assertCountEquals(0)
        compose.onAllNodesWithText("Add saint").assertCountEquals(0)

        val distances = texts("km away")
        assertEquals("0.0 km away", distances[0])
        val bhopal = distances[1].removeSuffix(" km away").toDouble()
        // The second saint lies about 170 km away; the wide band keeps the check loose about the
        // exact distance formula.
        assertTrue(bhopal.toString(), bhopal in 150.0..200.0)
        val top = { name: String -> compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("Acharya Vidyasagar") < top("Muni Pramansagar"))

        // Neither 10 nor 100 km reaches the second saint, so only All shows both.
        for ((range, count) in listOf("10 km" to 1, "100 km" to 1, "All" to 2)) {
            compose.onNode(button(range)).performClick()
            compose.onNodeWithText("Saints: $count").assertExists()
        }
        // The second button belongs to the farther saint, and its navigation URI carries that
        // saint's coordinates.
        compose.onAllNodes(button("Get directions"))[1].performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("google.navigation:q=23.2599,77.4126", started.dataString)
    }

    @Test
    fun aVolunteerAddsASaintThatReachesTheBackendAndTheLists() {
        openMap()
        compose.waitForText("Add saint")
        compose.onNode(button("Add saint")).performClick()
        // Saving an empty form shows the validation message in a dialog that must be closed before
        // trying again.
        compose.onNode(button("Save")).performClick()
        compose.waitForText("Name, designation and location are required")
        compose.onNode(button("Close")).performClick()

        compose.onNode(button("Add saint")).performClick()
        compose.onNode(field("Add saint")).performTextInput("Muni Sudhasagar")
        compose.onNode(field("Designation")).performTextInput("Muni")
        // No separate coordinate fields are filled, so latitude and longitude come from the
        // numbers in this location text.
        compose.onNode(field("Location")).performTextInput("Sagar, 23.8388, 78.7378")
        compose.onNode(button("Save")).performClick()
        compose.waitForText("Muni Sudhasagar")
        // Reads back through a new repository, so the check sees what the backend stored rather
        // than the app's own list.
        val saved = runBlocking { repository().saints("Sudhasagar") }.single()
        assertEquals(23.8388, saved.coordinates!!.latitude, 1e-9)
        // Only name, designation and location were typed, so this value is the form's default.
        assertEquals("Digamber", saved.amber)
    }
}
