/*
 * Calls SaintLocatorRepository directly, with no screen, against a stub backend restarted from the
 * seed for each test. The tests cover sign-up and sign-in with the token kept in SessionStore, the
 * query and type filters on saints and events, creation rights for volunteers, the admin review of
 * volunteer applications, and the platform release lookup.
 */
package com.ixbevia.saintlocator

import com.ixbevia.saintlocator.core.model.Coordinate
import com.ixbevia.saintlocator.core.model.CreateEventInput
import com.ixbevia.saintlocator.core.model.CreateSaintInput
import com.ixbevia.saintlocator.core.model.VolunteerApplyInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException
import java.time.Instant

/** The jobs' data paths: SaintLocatorRepository → ApiClient → the stubs/ backend. */
@RunWith(AndroidJUnit4::class)
class RepositoryTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Lazy, so the repository is built inside the test after BackendRule has set
     * saintlocator.baseUrl; a plain initializer would run at construction, before any rule.
     */
    private val repo by lazy { repository() }

    /**
     * Fails unless the call throws a Retrofit HttpException with this code: no exception makes the
     * cast of null fail, and another exception type gives a ClassCastException.
     */
    private suspend fun assertHttp(code: Int, call: suspend () -> Unit) {
        val error = runCatching { call() }.exceptionOrNull()
        assertEquals(code, (error as HttpException).code())
    }

    private val saint = CreateSaintInput(
        "Muni Sudhasagar", "Muni", "Sagar", Coordinate(23.8388, 78.7378), "Acharya Vidyasagar", null,
        "Digamber", "", Instant.parse("2001-04-05T00:00:00Z"), "Male", "Digamber", null, null
    )

    @Test
    fun signupAndLoginStoreTheSessionThatMeUses() = runBlocking {
        // Padded values: the email and name come back trimmed, but the password is kept as typed,
        // as the logins below show.
        val signed = repo.signup(" lata@example.test ", " pass word ", " Lata ", "Ujjain")
        assertEquals("Lata", signed.user.displayName)
        assertEquals(signed.token, sessionStore().token)
        assertFalse(sessionStore().volunteer)
        assertEquals("lata@example.test", repo.me().email)

        sessionStore().token = null
        // Without the token, the backend no longer knows the caller.
        assertHttp(401) { repo.me() }
        // The trimmed password is refused because the account was created with the spaces.
        assertHttp(401) { repo.login("lata@example.test", "pass word") }
        assertEquals("Lata", repo.login("lata@example.test", " pass word ").user.displayName)
        repo.login(ADMIN_EMAIL, ADMIN_PASSWORD)
        assertTrue(sessionStore().volunteer)
        assertEquals("ADMIN", repo.me().role)
    }

    @Test
    fun saintsAndEventsAreFilteredFetchedAndCreatedByVolunteers() = runBlocking {
        // Query matching ignores case and covers location as well as name; type and query must
        // both hold, so kanch with Satsang finds nothing.
        assertEquals(3, repo.saints(null).size)
        assertEquals(listOf("saint-2"), repo.saints("bhopal").map { it.id })
        assertEquals(listOf("event-2"), repo.events(null, "satsang").map { it.id })
        assertEquals(listOf("event-1"), repo.events("kanch", null).map { it.id })
        assertTrue(repo.events("kanch", "Satsang").isEmpty())
        assertEquals(Coordinate(22.7196, 75.8577), repo.saintById("saint-1").coordinates)
        assertEquals(Instant.parse("2026-12-21T13:00:00Z"), repo.eventById("event-2").dateTime)
        assertHttp(404) { repo.saintById("saint-9") }

        repo.signup("mohan@example.test", "secret-pass", "Mohan", "")
        // A freshly signed-up user is neither volunteer nor admin, so creation is refused until
        // the admin signs in.
        assertHttp(403) { repo.createSaint(saint) }
        repo.login(ADMIN_EMAIL, ADMIN_PASSWORD)
        val created = repo.createSaint(saint)
        // The diksha instant survives the round trip through the backend's JSON.
        assertEquals(saint.dateOfDiksha, repo.saintById(created.id).dateOfDiksha)
        val event = repo.createEvent(
            CreateEventInput("Diksha Divas", "Satsang", created.id, created.name, "", Instant.parse("2027-01-15T13:00:00Z"), "Sagar", Coordinate(23.8, 78.7))
        )
        assertEquals(listOf(event.id), repo.events("diksha", "Satsang").map { it.id })
        assertEquals(Coordinate(23.8, 78.7), repo.eventById(event.id).locationGeo)
    }

    @Test
    fun applicationsAreReviewedByAdminsOnly() = runBlocking {
        repo.signup("asha@example.test", "secret-pass", "Asha", "Sagar")
        val asha = repo.applyVolunteer(VolunteerApplyInput("Asha", "Sagar", "Teacher"))
        assertEquals("pending", asha.status)
        assertEquals("pending", repo.me().volunteerStatus)
        assertHttp(403) { repo.adminVolunteers() }
        repo.signup("binu@example.test", "secret-pass", "Binu", "Rewa")
        val binu = repo.applyVolunteer(VolunteerApplyInput("Binu", "Rewa", null))

        repo.login(ADMIN_EMAIL, ADMIN_PASSWORD)
        // Applications are listed in the order they were submitted.
        assertEquals(listOf(asha.id, binu.id), repo.adminVolunteers().map { it.id })
        assertEquals("asha@example.test", repo.adminVolunteerById(asha.id).user.email)
        assertTrue(repo.approveVolunteer(asha.id, "Welcome"))
        assertTrue(repo.rejectVolunteer(binu.id, null))
        // A reviewed application cannot be reviewed again; the rejected one answers 409 to a later
        // approval.
        assertHttp(409) { repo.approveVolunteer(binu.id, null) }
        val reviewed = repo.adminVolunteerById(asha.id)
        assertEquals("approved", reviewed.status)
        assertEquals("Welcome", reviewed.reviewNotes)
        assertEquals("Admin", reviewed.reviewedBy?.displayName)
        assertNotNull(reviewed.reviewedAt)

        // The approval shows at the applicant's next login, which also sets SessionStore's
        // volunteer flag.
        assertTrue(repo.login("asha@example.test", "secret-pass").user.isVolunteer)
        assertTrue(sessionStore().volunteer)
        val rejected = repo.login("binu@example.test", "secret-pass").user
        assertFalse(rejected.isVolunteer)
        assertEquals("rejected", rejected.volunteerStatus)
    }

    @Test
    fun latestReleaseIsTheOneForThePlatform() = runBlocking {
        assertEquals("1.1.0", repo.latestRelease("Android")?.version)
        // A platform with no release gives null rather than an error.
        assertNull(repo.latestRelease("ios"))
    }
}
