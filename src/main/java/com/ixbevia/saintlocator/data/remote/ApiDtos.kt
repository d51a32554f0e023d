package com.ixbevia.saintlocator.data.remote

import com.ixbevia.saintlocator.core.model.AppRelease
import com.ixbevia.saintlocator.core.model.AuthPayload
import com.ixbevia.saintlocator.core.model.Coordinate
import com.ixbevia.saintlocator.core.model.CreateEventInput
import com.ixbevia.saintlocator.core.model.CreateSaintInput
import com.ixbevia.saintlocator.core.model.Event
import com.ixbevia.saintlocator.core.model.NotificationSettings
import com.ixbevia.saintlocator.core.model.Saint
import com.ixbevia.saintlocator.core.model.UserMin
import com.ixbevia.saintlocator.core.model.UserProfile
import com.ixbevia.saintlocator.core.model.VolunteerApplication
import com.ixbevia.saintlocator.core.model.VolunteerApplicationDetails
import com.ixbevia.saintlocator.core.model.VolunteerApplyInput
import com.ixbevia.saintlocator.core.util.TimeUtils

import java.time.Instant

/**
 * A coordinate exists only when both parts are present. For example, latitude 12.9 with a null
 * longitude gives null, which leaves Saint.coordinates or Event.locationGeo null.
 */
internal fun CoordinateDto.toDomain(): Coordinate? {
    val lat = latitude ?: return null
    val lng = longitude ?: return null
    return Coordinate(latitude = lat, longitude = lng)
}

/**
 * Each absent flag gets its own default. An empty settings object therefore yields eventReminders
 * true, newSaintsNearby false and saintLocationUpdates true.
 */
internal fun NotificationSettingsDto.toDomain(): NotificationSettings {
    return NotificationSettings(
        eventReminders = eventReminders ?: true,
        newSaintsNearby = newSaintsNearby ?: false,
        saintLocationUpdates = saintLocationUpdates ?: true
    )
}

/**
 * A missing settings object is replaced by an empty NotificationSettingsDto, so it still goes
 * through the per-flag defaults. Missing text becomes empty, volunteerStatus becomes "none" and
 * role becomes "USER".
 */
internal fun UserProfileDto.toDomain(): UserProfile {
    return UserProfile(
        id = id.orEmpty(),
        email = email.orEmpty(),
        displayName = displayName.orEmpty(),
        city = city.orEmpty(),
        isVolunteer = isVolunteer ?: false,
        volunteerStatus = volunteerStatus ?: "none",
        role = role ?: "USER",
        notificationSettings = (notificationSettings ?: NotificationSettingsDto()).toDomain()
    )
}

/**
 * guruId, groupLeaderId and groupLeaderName stay nullable, while the other text fields fall back
 * to empty strings.
 */
internal fun SaintDto.toDomain(): Saint {
    return Saint(
        id = id.orEmpty(),
        name = name.orEmpty(),
        designation = designation.orEmpty(),
        location = location.orEmpty(),
        coordinates = coordinates?.toDomain(),
        guruName = guruName.orEmpty(),
        guruId = guruId,
        sect = sect.orEmpty(),
        about = about.orEmpty(),
        dateOfDiksha = TimeUtils.fromBackend(dateOfDiksha),
        gender = gender.orEmpty(),
        amber = amber.orEmpty(),
        groupLeaderId = groupLeaderId,
        groupLeaderName = groupLeaderName
    )
}

internal fun EventDto.toDomain(): Event {
    return Event(
        id = id.orEmpty(),
        title = title.orEmpty(),
        type = type.orEmpty(),
        saintId = saintId.orEmpty(),
        saintName = saintName.orEmpty(),
        description = description.orEmpty(),
        dateTime = TimeUtils.fromBackend(dateTime),
        address = address.orEmpty(),
        locationGeo = locationGeo?.toDomain()
    )
}

internal fun AuthResponseDto.toDomain(): AuthPayload {
    return AuthPayload(
        token = token.orEmpty(),
        user = user?.toDomain() ?: UserProfile(
            id = "",
            email = "",
            displayName = "",
            city = "",
            isVolunteer = false,
            volunteerStatus = "none",
            role = "USER",
            notificationSettings = NotificationSettings()
        )
    )
}

// Timestamps that are missing or fail to parse become null.
internal fun VolunteerApplicationDto.toDomain(): VolunteerApplication {
    // status falls back to "pending", while designation, reviewNotes and reviewedById pass through
    // as null.
    return VolunteerApplication(
        id = id.orEmpty(),
        userId = userId.orEmpty(),
        name = name.orEmpty(),
        city = city.orEmpty(),
        designation = designation,
        status = status ?: "pending",
        reviewNotes = reviewNotes,
        reviewedById = reviewedById,
        reviewedAt = runCatching { reviewedAt?.let(Instant::parse) }.getOrNull(),
        createdAt = runCatching { createdAt?.let(Instant::parse) }.getOrNull()
    )
}

/**
 * Every flag is written as a concrete boolean, so the defaults used when reading never apply to
 * what is sent.
 */
internal fun NotificationSettings.toDto(): NotificationSettingsDto {
    return NotificationSettingsDto(
        eventReminders = eventReminders,
        newSaintsNearby = newSaintsNearby,
        saintLocationUpdates = saintLocationUpdates
    )
}

/**
 * Optional fields stay null in the request. A present dateOfDiksha is sent in its toString form,
 * and coordinates are split into a CoordinateDto.
 */
internal fun CreateSaintInput.toDto(): CreateSaintRequestDto {
    return CreateSaintRequestDto(
        name = name,
        designation = designation,
        location = location,
        coordinates = coordinates?.let { CoordinateDto(it.latitude, it.longitude) },
        guruName = guruName,
        guruId = guruId,
        sect = sect,
        about = about,
        dateOfDiksha = dateOfDiksha?.toString(),
        gender = gender,
        amber = amber,
        groupLeaderId = groupLeaderId,
        groupLeaderName = groupLeaderName
    )
}

/**
 * dateTime and locationGeo are used without null checks, so every event request carries a time
 * string and both coordinate parts.
 */
internal fun CreateEventInput.toDto(): CreateEventRequestDto {
    return CreateEventRequestDto(
        title = title,
        type = type,
        saintId = saintId,
        saintName = saintName,
        description = description,
        dateTime = dateTime.toString(),
        address = address,
        locationGeo = CoordinateDto(locationGeo.latitude, locationGeo.longitude)
    )
}

internal fun VolunteerApplyInput.toDto(): VolunteerApplyRequestDto {
    return VolunteerApplyRequestDto(
        name = name,
        city = city,
        designation = designation
    )
}

/**
 * checksum may remain null. A createdAt value that is missing or not an ISO instant becomes null
 * instead of throwing.
 */
internal fun ReleaseItemDto.toDomain(): AppRelease {
    return AppRelease(
        platform = platform.orEmpty(),
        version = version.orEmpty(),
        manifestUrl = manifestUrl.orEmpty(),
        downloadUrl = downloadUrl.orEmpty(),
        fileName = fileName.orEmpty(),
        checksum = checksum,
        createdAt = runCatching { createdAt?.let(Instant::parse) }.getOrNull()
    )
}

/**
 * Only city can stay null; the other fields fall back to empty strings.
 */
internal fun UserMinDto.toDomain(): UserMin {
    return UserMin(
        id = id.orEmpty(),
        email = email.orEmpty(),
        displayName = displayName.orEmpty(),
        city = city
    )
}

internal fun VolunteerApplicationDetailsDto.toDomain(): VolunteerApplicationDetails {
    return VolunteerApplicationDetails(
        id = id.orEmpty(),
        status = status ?: "pending",
        reviewNotes = reviewNotes,
        reviewedById = reviewedById,
        reviewedAt = runCatching { reviewedAt?.let(Instant::parse) }.getOrNull(),
        createdAt = runCatching { createdAt?.let(Instant::parse) }.getOrNull(),
        user = (user ?: UserMinDto()).toDomain(),
        reviewedBy = reviewedBy?.toDomain()
    )
}
