package com.ixbevia.saintlocator.core.util

import com.ixbevia.saintlocator.core.model.Coordinate
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object GeoUtils {
    private const val EARTH_RADIUS_KM = 6371.0
    private val pair = Regex("""(-?\d+(?:\.\d+)?)\s*,\s*(-?\d+(?:\.\d+)?)""")

    /**
     * Finds a "lat, lng" pair inside a location text; null when there is none or it is out of range.
     */
    fun parseCoordinate(text: String): Coordinate? {
        val match = pair.find(text) ?: return null
        val lat = match.groupValues[1].toDouble()
        val lng = match.groupValues[2].toDouble()
        if (lat !in -90.0..90.0 || lng !in -180.0..180.0) return null
        return Coordinate(lat, lng)
    }

    /**
     * Great-circle distance in kilometres (haversine).
     */
    fun distanceKm(from: Coordinate, to: Coordinate): Double {
        val dLat = Math.toRadians(to.latitude - from.latitude)
        val dLng = Math.toRadians(to.longitude - from.longitude)
        val a = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(from.latitude)) * cos(Math.toRadians(to.latitude)) * sin(dLng / 2).pow(2)
        return 2 * EARTH_RADIUS_KM * asin(sqrt(a))
    }
}
