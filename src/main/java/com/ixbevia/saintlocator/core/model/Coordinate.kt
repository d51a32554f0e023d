package com.ixbevia.saintlocator.core.model

/**
 * A point in decimal degrees.
 */
data class Coordinate(
    val latitude: Double,
    val longitude: Double
)
