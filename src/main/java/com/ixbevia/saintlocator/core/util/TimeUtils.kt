package com.ixbevia.saintlocator.core.util

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object TimeUtils {
    private val readable = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    /**
     * Parses the backend's ISO-8601 instant; missing or unparseable text gives null.
     */
    fun fromBackend(value: String?): Instant? = runCatching { value?.let(Instant::parse) }.getOrNull()

    /**
     * Local date and time in the device's zone; a missing instant reads as "-".
     */
    fun readableDateTime(instant: Instant?): String =
        instant?.let { readable.format(it.atZone(ZoneId.systemDefault())) } ?: "-"
}
