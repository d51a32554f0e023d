/*
 * Immutable record of one downloadable build, where the checksum and the creation time may be
 * null.
 */
package com.ixbevia.saintlocator.core.model

import java.time.Instant

data class AppRelease(
    val platform: String,
    val version: String,
    val manifestUrl: String,
    val downloadUrl: String,
    val fileName: String,
    val checksum: String?,
    val createdAt: Instant?,
)
