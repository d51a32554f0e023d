package com.ixbevia.saintlocator

import android.app.Application
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.ixbevia.saintlocator.data.repository.SaintLocatorRepository
import com.ixbevia.saintlocator.data.storage.SessionStore
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import stubs.backend.StubBackend
import java.io.File

const val ADMIN_EMAIL = "admin@saintlocator.test"
const val ADMIN_PASSWORD = "admin-pass-1"

/**
 * Starts the stubs/ backend from a seed on a free port of this machine and points the app's
 * base-URL setting at it before the activity starts; signInAs stores that user's token first, as a
 * sign-in in an earlier run of the app would.
 */
class BackendRule(
    private val signInAs: Pair<String, String>? = null,
    private val seed: File = File("stubs/seed.json"),
) : ExternalResource() {
    lateinit var backend: StubBackend

    override fun before() {
        start(seed)
        signInAs?.let { (email, password) -> runBlocking { repository().login(email, password) } }
    }

    private fun start(seed: File) {
        backend = StubBackend(seed, 0).start()
        System.setProperty("saintlocator.baseUrl", "http://localhost:${backend.port}/")
    }

    fun restart(seed: File) {
        backend.stop()
        start(seed)
    }

    override fun after() = backend.stop()
}

fun sessionStore() = SessionStore(ApplicationProvider.getApplicationContext<Application>())

fun repository() = SaintLocatorRepository(sessionStore())

typealias MainRule = AndroidComposeTestRule<*, MainActivity>

val MainRule.viewModel: AppViewModel get() = ViewModelProvider(activity)[AppViewModel::class.java]

fun MainRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

fun button(text: String): SemanticsMatcher = hasText(text) and hasClickAction()

fun field(label: String): SemanticsMatcher = hasText(label) and hasSetTextAction()

/** The signed-in user as the backend holds it, raw JSON (fields the app's DTOs do not read included). */
fun backendMe(): String = okhttp3.OkHttpClient().newCall(
    okhttp3.Request.Builder()
        .url(System.getProperty("saintlocator.baseUrl") + "api/users/me")
        .header("Authorization", "Bearer ${sessionStore().token}")
        .build()
).execute().use { it.body!!.string() }
