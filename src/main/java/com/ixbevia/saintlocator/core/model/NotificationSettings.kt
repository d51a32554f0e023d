/*
 * Holds three notification toggles; a no-argument instance enables reminders and location updates.
 */
package com.ixbevia.saintlocator.core.model

data class NotificationSettings(
    val eventReminders: Boolean = true,
    val newSaintsNearby: Boolean = false,
    val saintLocationUpdates: Boolean = true
)
