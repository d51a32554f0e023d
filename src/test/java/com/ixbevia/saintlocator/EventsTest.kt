/*
 * Exercises the Events screen against the seeded stub backend: listing with local-time dates, type
 * filter chips, text search and the detail view for a signed-out user, then a volunteer adding an
 * event through the form and the platform date and time pickers. The added event is read back from
 * AppViewModel.events, so the test checks the values the app stored, not only what it displayed.
 */
package com.ixbevia.saintlocator

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@RunWith(AndroidJUnit4::class)
class EventsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule()).around(compose)

    private fun openEvents() {
        compose.waitForText("Acharya Vidyasagar")
        // Several clickable nodes may carry the text Events; the first one is used.
        compose.onAllNodes(button("Events"))[0].performClick()
        compose.waitForText("Morning Pravachan")
    }

    @Test
    fun eventsAreListedSearchedFilteredAndOpened() {
        openEvents()
        // Times are shown in the device zone, so the expected text is built the same way: 04:30Z
        // reads 2026-12-20 04:30 under UTC and 2026-12-20 10:00 under UTC+5:30.
        val date = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .format(Instant.parse("2026-12-20T04:30:00Z").atZone(ZoneId.systemDefault()))
        compose.onNodeWithText(date).assertExists()
        compose.onNodeWithText("Events: 2").assertExists()
        // Nobody is signed in here, so the add action must be absent.
        compose.onAllNodesWithText("Add event").assertCountEquals(0)

        compose.onNode(button("Satsang")).performClick()
        compose.onNodeWithText("Events: 1").assertExists()
        compose.onAllNodesWithText("Morning Pravachan").assertCountEquals(0)
        compose.onNode(button("All")).performClick()
        compose.onNodeWithText("Events: 2").assertExists()

        // Only Evening Satsang matches bhopal; clearing the field restores the full list for the
        // click below.
        compose.onNode(hasSetTextAction()).performTextInput("bhopal")
        compose.onNodeWithText("Evening Satsang").assertExists()
        compose.onAllNodesWithText("Morning Pravachan").assertCountEquals(0)
        compose.onNode(hasSetTextAction()).performTextClearance()

        compose.onNodeWithText("Morning Pravachan").performClick()
        compose.waitForText("Event details")
        compose.onNodeWithText("Hosted by: Acharya Vidyasagar").assertExists()
        compose.onNodeWithText("Kanch Mandir, Indore").assertExists()
    }

    @Test
    fun aVolunteerAddsAnEventWithThePickedDateAndTime() {
        openEvents()
        // Signs in through the view model rather than the form; the admin counts as a volunteer,
        // which is what makes Add event appear.
        compose.viewModel.login(ADMIN_EMAIL, ADMIN_PASSWORD)
        compose.waitForText("Add event")
        compose.onNode(button("Add event")).performClick()
        compose.onNode(field("Title")).performTextInput("Diksha Divas")
        compose.onNode(field("Saint name")).performTextInput("Muni Pramansagar")
        compose.onNode(field("Address")).performTextInput("Jain Mandir, Sagar")
        // A latitude that does not parse keeps the form open on Submit, which the Title field
        // still being present confirms.
        compose.onNode(field("Latitude")).performTextInput("north")
        compose.onNode(field("Longitude")).performTextInput("78.7378")
        compose.onNode(button("Submit")).performClick()
        compose.onNode(field("Title")).assertExists()

        compose.onNode(field("Latitude")).performTextReplacement("23.8388")
        compose.onNode(button("Pick date & time")).performClick()
        val datePicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so this picks 15 January 2027.
        datePicker.updateDate(2027, 0, 15)
        datePicker.onClick(datePicker, DialogInterface.BUTTON_POSITIVE)
        // Idling the main looper runs the work queued by confirming the date, after which the
        // latest dialog is the time picker.
        shadowOf(Looper.getMainLooper()).idle()
        val timePicker = ShadowDialog.getLatestDialog() as TimePickerDialog
        timePicker.updateTime(18, 30)
        timePicker.onClick(timePicker, DialogInterface.BUTTON_POSITIVE)
        compose.onNode(button("Submit")).performClick()

        compose.waitForText("Diksha Divas")
        val saved = compose.viewModel.events.value.single { it.title == "Diksha Divas" }
        // The typed saint name was resolved to that saint's id.
        assertEquals("saint-2", saved.saintId)
        // The picked time is read in the default zone: 18:30 on 15 January 2027 becomes 13:00Z
        // under UTC+5:30.
        assertEquals(LocalDateTime.of(2027, 1, 15, 18, 30).atZone(ZoneId.systemDefault()).toInstant(), saved.dateTime)
        assertEquals(23.8388, saved.locationGeo!!.latitude, 1e-9)
    }
}
