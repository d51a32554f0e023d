package com.ixbevia.saintlocator

import org.junit.rules.ExternalResource
import stubs.backend.StubBackend
import java.io.File

/**
 * Starts the stubs/ backend from its seed on a free port of this machine and points the app's
 * base-URL setting at it, before the activity starts.
 */
class BackendRule : ExternalResource() {
    lateinit var backend: StubBackend

    override fun before() {
        backend = StubBackend(File("stubs/seed.json"), 0).start()
        System.setProperty("saintlocator.baseUrl", "http://localhost:${backend.port}/")
    }

    override fun after() = backend.stop()
}
