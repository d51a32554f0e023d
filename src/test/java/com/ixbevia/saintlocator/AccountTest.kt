/*
 * Drives the real MainActivity through the settings screen against the backend that BackendRule
 * provides. Each test checks what the UI shows and also what reached the session store, the
 * ViewModel or the server. Every test waits for the home screen, opens settings, and then covers
 * one flow: sign-up, logout and sign-in; profile and language saves; volunteer application with
 * admin approval; or a non-admin landing on the admin screen.
 */
package com.ixbevia.saintlocator

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AccountTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * BackendRule is the outer rule, so the backend starts before the activity launches and stops
     * after it closes.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendRule()).around(compose)

    private fun openSettings() {
        // Waiting for a saint name on the home screen confirms the first load finished before the
        // test navigates.
        compose.waitForText("Acharya Vidyasagar")
        compose.onNode(button("Settings")).performClick()
        compose.waitForText("Language", substring = true)
    }

    private fun signUp(email: String, name: String) {
        compose.onNode(button("Need an account? Sign up")).performClick()
        compose.onNode(field("Email")).performTextInput(email)
        compose.onNode(field("Password")).performTextInput("secret-pass")
        compose.onNode(field("Display name")).performTextInput(name)
        compose.onNode(field("City")).performTextInput("Sagar")
        compose.onNode(button("Sign up")).performClick()
        // The profile form's Save settings button appearing shows that sign-up succeeded and a
        // user is set.
        compose.waitForText("Save settings")
    }

    private fun signIn(email: String, password: String) {
        // Replacing rather than appending overwrites text left by an earlier attempt, so signIn
        // can be called repeatedly.
        compose.onNode(field("Email")).performTextReplacement(email)
        compose.onNode(field("Password")).performTextReplacement(password)
        compose.onNode(button("Sign in")).performClick()
    }

    @Test
    fun signUpSignOutAndSignInStoreTheSession() {
        openSettings()
        signUp("ravi@example.test", "Ravi")
        assertFalse(sessionStore().token.isNullOrBlank())
        assertFalse(sessionStore().volunteer)

        compose.onNode(button("Logout")).performClick()
        compose.waitForText("Need an account? Sign up")
        assertNull(sessionStore().token)

        // An empty password must produce the required-fields message in the error dialog, and
        // closing the dialog must remove it.
        signIn("ravi@example.test", "")
        compose.waitForText("Email and password are required")
        compose.onNode(button("Close")).performClick()
        compose.onAllNodesWithText("Email and password are required").assertCountEquals(0)

        signIn("ravi@example.test", "wrong-pass")
        // A wrong password shows the server's HTTP 401 as part of the dialog text.
        compose.waitForText("HTTP 401", substring = true)
        compose.onNode(button("Close")).performClick()

        signIn("ravi@example.test", "secret-pass")
        compose.waitForText("Save settings")
        assertEquals("Ravi", compose.viewModel.user.value?.displayName)
    }

    @Test
    fun profileSaveAndLanguageReachTheBackend() {
        openSettings()
        signUp("meena@example.test", "Meena")
        // City also labels a field in the volunteer section below, so index 0 selects the profile
        // form's field.
        compose.onAllNodes(field("Display name"))[0].performTextReplacement("Meena Jain")
        compose.onAllNodes(field("City"))[0].performTextReplacement("Jabalpur")
        // Index 1 is the second profile switch, new saints nearby, which the later assertion
        // expects to be on.
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNode(button("Save settings")).performClick()
        // The test waits on the ViewModel's user, then reads the profile back through the
        // repository to confirm the server stored it.
        compose.waitUntil(10_000) { compose.viewModel.user.value?.city == "Jabalpur" }
        val saved = runBlocking { repository().me() }
        assertEquals("Meena Jain", saved.displayName)
        assertTrue(saved.notificationSettings.newSaintsNearby)

        compose.onNode(button("English")).performClick()
        assertEquals("ENGLISH", sessionStore().language)
        assertEquals("ENGLISH", compose.viewModel.language.value)
        // The session and ViewModel hold the language as soon as it is chosen, but the server copy
        // is polled because that save completes later.
        compose.waitUntil(10_000) { backendMe().contains("\"language\":\"ENGLISH\"") }
    }

    @Test
    fun volunteerApplicationIsApprovedByAnAdmin() {
        openSettings()
        signUp("asha@example.test", "Asha")
        compose.onNode(field("Designation")).performTextInput("Teacher")
        compose.onNode(button("Apply")).performClick()
        compose.waitForText("Volunteer: pending")
        compose.onNode(button("Logout")).performClick()
        compose.waitForText("Need an account? Sign up")

        signIn(ADMIN_EMAIL, ADMIN_PASSWORD)
        compose.waitForText("Admin actions")
        compose.onNode(button("Admin actions")).performClick()
        compose.waitForText("Asha")
        compose.onNodeWithText("Designation: Teacher").assertExists()
        compose.onNode(button("Details")).performClick()
        compose.waitForText("Application details")
        compose.onNodeWithText("Email: asha@example.test").assertExists()
        compose.onNode(field("Review notes (optional)")).performTextInput("Welcome")
        compose.onNode(button("Approve")).performClick()
        // The wait ends only once the list holds exactly one application and that application
        // reads approved.
        compose.waitUntil(10_000) { compose.viewModel.adminApplications.value.singleOrNull()?.status == "approved" }
        assertEquals("Welcome", compose.viewModel.adminApplications.value.single().reviewNotes)

        // Signing in as the applicant through the repository checks the stored result, not the
        // admin's cached list.
        val applicant = runBlocking { repository().login("asha@example.test", "secret-pass") }.user
        assertTrue(applicant.isVolunteer)
        assertEquals("approved", applicant.volunteerStatus)
    }

    @Test
    fun adminScreenSendsOthersHome() {
        openSettings()
        signIn(ADMIN_EMAIL, ADMIN_PASSWORD)
        compose.waitForText("Admin actions")
        compose.onNode(button("Admin actions")).performClick()
        compose.waitForText("Volunteer applications")
        compose.waitForText("No applications")

        // Signing up a new user replaces the admin session, so the admin screen must go home and
        // its title must disappear.
        compose.viewModel.signup("kiran@example.test", "secret-pass", "Kiran", "")
        compose.waitForText("Acharya Vidyasagar")
        compose.onAllNodesWithText("Volunteer applications").assertCountEquals(0)
    }
}
