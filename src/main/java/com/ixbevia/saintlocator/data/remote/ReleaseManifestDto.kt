/*
 * Update-manifest response; releases is null, not empty, when the JSON omits it.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReleaseManifestDto(
    val service: String? = null,
    val generatedAt: String? = null,
    val releases: List<ReleaseItemDto>? = null
)
