/*
 * Holds one release entry from the manifest; every field defaults to null, so missing JSON keys
 * never fail parsing.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReleaseItemDto(
    val platform: String? = null,
    val version: String? = null,
    val manifestUrl: String? = null,
    val downloadUrl: String? = null,
    val fileName: String? = null,
    val checksum: String? = null,
    val createdAt: String? = null
)
