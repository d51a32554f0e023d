/*
 * Body sent when approving or rejecting a volunteer; notes may be null.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReviewNotesRequestDto(
    val reviewNotes: String?
)
