package com.ixbevia.saintlocator

import com.ixbevia.saintlocator.data.remote.AuthResponseDto
import com.ixbevia.saintlocator.data.remote.CoordinateDto
import com.ixbevia.saintlocator.data.remote.EventDto
import com.ixbevia.saintlocator.data.remote.ReleaseItemDto
import com.ixbevia.saintlocator.data.remote.SaintDto
import com.ixbevia.saintlocator.data.remote.UserProfileDto
import com.ixbevia.saintlocator.data.remote.VolunteerApplicationDetailsDto
import com.ixbevia.saintlocator.data.remote.toDomain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Instant

/** The DTO mappers' rules for missing and unparseable values. */
class MapperRulesTest {
    @Test
    fun halfACoordinateOrABadTimestampBecomesNull() {
        assertNull(CoordinateDto(22.7, null).toDomain())
        // A bad diksha date and a one-sided coordinate still yield a saint, with just those two
        // fields null.
        val saint = SaintDto(id = "s", coordinates = CoordinateDto(null, 75.8), dateOfDiksha = "not a date").toDomain()
        assertNull(saint.coordinates)
        assertNull(saint.dateOfDiksha)
        val event = EventDto(dateTime = "2026-12-20T04:30:00Z", locationGeo = CoordinateDto(1.5, 2.5)).toDomain()
        assertEquals(Instant.parse("2026-12-20T04:30:00Z"), event.dateTime)
        assertEquals(2.5, event.locationGeo!!.longitude, 0.0)
        assertNull(ReleaseItemDto(createdAt = "yesterday").toDomain().createdAt)
        val details = VolunteerApplicationDetailsDto(createdAt = "soon").toDomain()
        assertNull(details.createdAt)
        assertEquals("pending", details.status)
        // With no user in the DTO, the details still carry one, its email empty.
        assertEquals("", details.user.email)
    }

    @Test
    fun missingProfileFieldsTakeTheirDefaults() {
        val profile = UserProfileDto(notificationSettings = null).toDomain()
        assertEquals("USER", profile.role)
        assertEquals("none", profile.volunteerStatus)
        assertFalse(profile.isVolunteer)
        assertTrue(profile.notificationSettings.eventReminders)
        assertFalse(profile.notificationSettings.newSaintsNearby)
        val auth = AuthResponseDto(token = null, user = null).toDomain()
        assertEquals("", auth.token)
        // An auth response with no user holds the same profile as an empty profile DTO, defaults
        // included.
        assertEquals(profile, auth.user)
    }
}
