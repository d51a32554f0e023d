/*
 * Holds the screen state of the saint-locator app as read-only StateFlows and runs every use-case
 * call on the IO dispatcher, writing the results back into those flows. Most actions share one
 * pattern: validate the input at once, set the shared loading flag, call the use case inside
 * runCatching, then either store the result or put a message into the shared error flow.
 * Successful writes (signup, login, creating saints or events) trigger refreshCoreData, and each
 * core refresh re-runs the release check. The filter and lookup functions are not reactive: they
 * read the current flow values when called, so callers must call them again after saints, events,
 * the query or the filter change.
 */
package com.ixbevia.saintlocator.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbevia.saintlocator.core.model.AppRelease
import com.ixbevia.saintlocator.core.model.Coordinate
import com.ixbevia.saintlocator.core.model.CreateEventInput
import com.ixbevia.saintlocator.core.model.CreateSaintInput
import com.ixbevia.saintlocator.core.model.Event
import com.ixbevia.saintlocator.core.model.NotificationSettings
import com.ixbevia.saintlocator.core.model.Saint
import com.ixbevia.saintlocator.core.model.UserProfile
import com.ixbevia.saintlocator.core.model.VolunteerApplication
import com.ixbevia.saintlocator.core.model.VolunteerApplicationDetails
import com.ixbevia.saintlocator.core.model.VolunteerApplyInput
import com.ixbevia.saintlocator.core.util.GeoUtils
import com.ixbevia.saintlocator.core.util.LocalizationManager
import com.ixbevia.saintlocator.data.storage.SessionStore
import com.ixbevia.saintlocator.usecase.SaintLocatorUseCases
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AppViewModel(
    private val useCases: SaintLocatorUseCases,
    private val sessionStore: SessionStore,
    private val installedVersion: String
) : ViewModel() {
    /**
     * Version of the last update notification posted, held only in memory for the life of this
     * instance; it starts as null, so the first non-blank version is always reported as new.
     */
    private var lastNotifiedUpdateVersion: String? = null

    private val _saints = MutableStateFlow<List<Saint>>(emptyList())
    val saints: StateFlow<List<Saint>> = _saints.asStateFlow()

    private val _events = MutableStateFlow<List<Event>>(emptyList())
    val events: StateFlow<List<Event>> = _events.asStateFlow()

    private val _user = MutableStateFlow<UserProfile?>(null)
    val user: StateFlow<UserProfile?> = _user.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _availableUpdate = MutableStateFlow<AppRelease?>(null)
    val availableUpdate: StateFlow<AppRelease?> = _availableUpdate.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * "All" is the sentinel value that turns type filtering off in filteredEvents, and the match
     * against it is case-sensitive.
     */
    private val _eventFilter = MutableStateFlow("All")
    val eventFilter: StateFlow<String> = _eventFilter.asStateFlow()

    /**
     * Seeded from the persisted session language, so the flow holds the stored choice before any
     * call to setLanguage.
     */
    private val _language = MutableStateFlow(sessionStore.language)
    val language: StateFlow<String> = _language.asStateFlow()

    /**
     * The three loads run as separate coroutines with no ordering between them.
     */
    init {
        refreshCoreData()
        refreshMe()
        refreshUpdateAvailability()
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun setEventFilter(filter: String) {
        _eventFilter.value = filter
    }

    fun clearError() {
        _error.value = null
    }

    /**
     * Clears the stored token and volunteer flag as well as the in-memory user, but leaves the
     * loaded saints and events in place.
     */
    fun logout() {
        sessionStore.token = null
        sessionStore.volunteer = false
        _user.value = null
    }

    fun refreshCoreData() {
        // Saints are fetched before events, and neither flow is written until both calls return,
        // so a failure in either call leaves both lists unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            _error.value = null
            runCatching {
                val saints = useCases.saints(null)
                val events = useCases.events(null, null)
                _saints.value = saints
                _events.value = events
                // Launches its own coroutine, so this step returns at once and a failed release
                // check never reaches this onFailure.
                refreshUpdateAvailability()
            }.onFailure {
                _error.value = it.message ?: "Failed to load data"
            }
            _loading.value = false
        }
    }

    fun refreshUpdateAvailability() {
        // Failures are swallowed on purpose, so a network error keeps any update already on offer.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { useCases.latestRelease("android") }
                .onSuccess { release ->
                    if (release == null) {
                        _availableUpdate.value = null
                    } else {
                        // An update is offered only when the release is strictly newer than the
                        // installed version and has a non-blank download URL. Otherwise the state
                        // is cleared.
                        val hasUpdate = compareVersion(release.version, installedVersion) > 0
                        _availableUpdate.value = if (hasUpdate && release.downloadUrl.isNotBlank()) {
                            release
                        } else {
                            null
                        }
                    }
                }
                .onFailure {
                    // Failures leave the current update state unchanged.
                }
        }
    }

    /**
     * Returns false for a blank version and for the version last marked as posted; the caller must
     * call markUpdateNotificationPosted after it posts, or the same version keeps returning true.
     */
    fun shouldPostUpdateNotification(updateVersion: String): Boolean {
        if (updateVersion.isBlank()) {
            return false
        }
        return updateVersion != lastNotifiedUpdateVersion
    }

    /**
     * Blank versions are ignored, so they never replace the remembered version.
     */
    fun markUpdateNotificationPosted(updateVersion: String) {
        if (updateVersion.isNotBlank()) {
            lastNotifiedUpdateVersion = updateVersion
        }
    }

    fun refreshMe() {
        viewModelScope.launch(Dispatchers.IO) {
            // Any failure, including a call made while no one is signed in, resets the user to
            // null, which the rest of the state treats as signed out.
            runCatching { useCases.me() }
                .onSuccess { _user.value = it }
                .onFailure { _user.value = null }
        }
    }

    fun signup(email: String, password: String, displayName: String, city: String) {
        // Passwords shorter than 8 characters are rejected here, before any network call; the city
        // may be blank.
        if (email.isBlank() || password.length < 8 || displayName.isBlank()) {
            _error.value = "Provide valid signup data"
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            runCatching { useCases.signup(email, password, displayName, city) }
                .onSuccess {
                    _user.value = it.user
                    // Reloads saints and events after the new session is in place.
                    refreshCoreData()
                }
                .onFailure { _error.value = it.message ?: "Signup failed" }
            _loading.value = false
        }
    }

    fun login(email: String, password: String) {
        // Checks only for blank fields here; any other validation happens in the use case.
        if (email.isBlank() || password.isBlank()) {
            _error.value = "Email and password are required"
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            runCatching { useCases.login(email, password) }
                .onSuccess {
                    _user.value = it.user
                    refreshCoreData()
                }
                .onFailure { _error.value = it.message ?: "Login failed" }
            _loading.value = false
        }
    }

    /**
     * The language defaults to null, which passes no language to the profile update; setLanguage
     * is the caller that fills it in.
     */
    fun updateProfile(displayName: String, city: String, settings: NotificationSettings, language: String? = null) {
        if (displayName.isBlank()) {
            _error.value = "Display name cannot be empty"
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            runCatching { useCases.updateMe(displayName, city, settings, language) }
                .onSuccess { _user.value = it }
                .onFailure { _error.value = it.message ?: "Could not update profile" }
            _loading.value = false
        }
    }

    fun setLanguage(language: String) {
        // The local language is saved first, so the UI switches even when no user is signed in or
        // the profile update later fails.
        LocalizationManager.setLanguage(sessionStore, language)
        _language.value = language
        // Also store the chosen language in the signed-in user's profile
        _user.value?.let { currentUser ->
            updateProfile(currentUser.displayName, currentUser.city, currentUser.notificationSettings, language)
        }
    }

    fun createSaint(input: CreateSaintInput) {
        // Inputs are checked as given; defaultSaintInput trims them, so a field made only of
        // spaces fails this check.
        if (input.name.isBlank() || input.designation.isBlank() || input.location.isBlank()) {
            _error.value = "Name, designation and location are required"
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            runCatching { useCases.createSaint(input) }
                .onSuccess { refreshCoreData() }
                .onFailure { _error.value = it.message ?: "Could not create saint" }
            _loading.value = false
        }
    }

    fun createEvent(input: CreateEventInput) {
        // The host saint is required by id; the coordinates are not checked here, since
        // defaultEventInput returns null when they cannot be parsed.
        if (input.title.isBlank() || input.saintId.isBlank() || input.address.isBlank()) {
            _error.value = "Title, host saint and address are required"
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            runCatching { useCases.createEvent(input) }
                .onSuccess { refreshCoreData() }
                .onFailure { _error.value = it.message ?: "Could not create event" }
            _loading.value = false
        }
    }

    fun applyVolunteer(name: String, city: String, designation: String?) {
        if (name.isBlank() || city.isBlank()) {
            _error.value = "Volunteer name and city are required"
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            runCatching {
                // Name, city and the optional designation are trimmed before sending; a null
                // designation stays null.
                useCases.applyVolunteer(
                    VolunteerApplyInput(
                        name.trim(),
                        city.trim(),
                        designation?.trim()
                    )
                )
            }
                .onSuccess { refreshMe() }
                .onFailure { _error.value = it.message ?: "Volunteer application failed" }
            _loading.value = false
        }
    }

    /**
     * Case-insensitive substring match on name, location or designation; a blank or all-space
     * query returns the full list. Example: query " pune " becomes "pune" and matches a location
     * "Pune, MH".
     */
    fun filteredSaints(): List<Saint> {
        val query = _searchQuery.value.trim().lowercase()
        if (query.isBlank()) {
            return _saints.value
        }
        return _saints.value.filter {
            it.name.lowercase().contains(query) ||
                it.location.lowercase().contains(query) ||
                it.designation.lowercase().contains(query)
        }
    }

    /**
     * An event is kept only when it passes both the type filter and the text query. Example:
     * filter "festival" matches type "Festival" because the comparison ignores case, while a blank
     * query matches every title.
     */
    fun filteredEvents(): List<Event> {
        val query = _searchQuery.value.trim().lowercase()
        val typeFilter = _eventFilter.value
        return _events.value.filter { event ->
            val matchesType = typeFilter == "All" || event.type.equals(typeFilter, ignoreCase = true)
            val matchesQuery = query.isBlank() || event.title.lowercase().contains(query) ||
                event.saintName.lowercase().contains(query) ||
                event.address.lowercase().contains(query)
            matchesType && matchesQuery
        }
    }

    /**
     * Without a start point, every filtered saint is returned with an infinite distance, in list
     * order and with no radius applied.
     */
    fun nearbySaints(from: Coordinate?, withinKm: Double): List<Pair<Saint, Double>> {
        if (from == null) {
            return filteredSaints().map { it to Double.POSITIVE_INFINITY }
        }
        return filteredSaints()
            .mapNotNull { saint ->
                val coordinate = saint.coordinates ?: GeoUtils.parseCoordinate(saint.location)
                if (coordinate == null) {
                    null
                } else {
                    saint to GeoUtils.distanceKm(from, coordinate)
                }
            }
            .filter { withinKm.isInfinite() || it.second <= withinKm }
            .sortedBy { it.second }
    }

    /**
     * Searches only the saints already loaded and returns null when the id is not there.
     */
    fun getSaintById(id: String): Saint? = _saints.value.firstOrNull { it.id == id }

    fun getEventById(id: String): Event? = _events.value.firstOrNull { it.id == id }

    fun defaultSaintInput(
        name: String,
        designation: String,
        location: String,
        lat: String,
        lon: String,
        about: String,
        guruName: String,
        sect: String,
        gender: String,
        amber: String
    ): CreateSaintInput {
        // When both lat and lon are filled in, they alone decide the coordinate; if either fails
        // to parse, the result is null and the location text is not tried. Example: lat "12.9",
        // lon "abc" gives null.
        val coordinate = if (lat.isNotBlank() && lon.isNotBlank()) {
            val parsedLat = lat.toDoubleOrNull()
            val parsedLon = lon.toDoubleOrNull()
            if (parsedLat != null && parsedLon != null) {
                Coordinate(parsedLat, parsedLon)
            } else {
                null
            }
        } else {
            // Used only when lat or lon is blank, falling back to any coordinate found in the
            // location text.
            GeoUtils.parseCoordinate(location)
        }

        return CreateSaintInput(
            name.trim(),
            designation.trim(),
            location.trim(),
            coordinate,
            guruName.trim(),
            null,
            sect.trim(),
            about.trim(),
            null,
            gender.trim(),
            amber.trim(),
            null,
            null
        )
    }

    fun defaultEventInput(
        title: String,
        type: String,
        saintId: String,
        saintName: String,
        description: String,
        address: String,
        lat: String,
        lon: String,
        dateTime: Instant
    ): CreateEventInput? {
        // Both values must parse as doubles, or the method returns null and the caller gets no
        // event input.
        val latD = lat.toDoubleOrNull()
        val lonD = lon.toDoubleOrNull()
        if (latD == null || lonD == null) {
            return null
        }
        return CreateEventInput(
            title.trim(),
            type.trim(),
            saintId,
            saintName,
            description.trim(),
            dateTime,
            address.trim(),
            Coordinate(latD, lonD)
        )
    }

    private fun compareVersion(left: String, right: String): Int {
        // Parts that are not whole numbers are dropped, so "1.0.0-beta" yields [1, 0, 0].
        val leftParts = left.split(Regex("[._+\\-]")).mapNotNull { it.toIntOrNull() }
        val rightParts = right.split(Regex("[._+\\-]")).mapNotNull { it.toIntOrNull() }
        // The shorter list is padded with zeros. Example: "1.2.10" against "1.2.9" differs at the
        // third part, and 10 > 9 gives a positive result.
        val max = maxOf(leftParts.size, rightParts.size)
        for (index in 0 until max) {
            val l = leftParts.getOrElse(index) { 0 }
            val r = rightParts.getOrElse(index) { 0 }
            if (l != r) {
                return l.compareTo(r)
            }
        }
        // When the numeric parts are equal, a pre-release such as "1.0.0-beta" ranks below its
        // release "1.0.0". Only when both or neither carry a '-' tag are the raw strings compared.
        val release = (!left.contains('-')).compareTo(!right.contains('-'))
        // The raw string compare still separates versions with equal numbers. Example: "1.2"
        // against "1.2.0" has no '-' on either side and returns negative, because "1.2" is a
        // prefix of "1.2.0".
        return if (release != 0) release else left.compareTo(right)
    }

    private val _adminApplications = MutableStateFlow<List<VolunteerApplication>>(emptyList())
    val adminApplications: StateFlow<List<VolunteerApplication>> = _adminApplications.asStateFlow()

    private val _adminSelectedApplication = MutableStateFlow<VolunteerApplicationDetails?>(null)
    val adminSelectedApplication: StateFlow<VolunteerApplicationDetails?> = _adminSelectedApplication.asStateFlow()

    /**
     * Clears the shared error first, so a message from an earlier action disappears when the list
     * loads.
     */
    fun refreshAdminApplications() {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            _error.value = null
            runCatching { useCases.adminVolunteers() }
                .onSuccess { list -> _adminApplications.value = list }
                .onFailure { _error.value = it.message ?: "Failed to load admin applications" }
            _loading.value = false
        }
    }

    /**
     * A failed load keeps the previous selection in place and only sets the error.
     */
    fun selectAdminApplication(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            _error.value = null
            runCatching { useCases.adminVolunteerById(id) }
                .onSuccess { details -> _adminSelectedApplication.value = details }
                .onFailure { _error.value = it.message ?: "Failed to load application details" }
            _loading.value = false
        }
    }

    fun clearSelectedAdminApplication() {
        _adminSelectedApplication.value = null
    }

    /**
     * The use case reports success as a Boolean, and false is shown with the same message as a
     * thrown failure.
     */
    fun approveVolunteer(id: String, reviewNotes: String?, onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            _error.value = null
            runCatching { useCases.approveVolunteer(id, reviewNotes) }
                .onSuccess { success ->
                    if (success) {
                        // Reloads the list and the open application so that both show the new
                        // review state.
                        refreshAdminApplications()
                        selectAdminApplication(id)
                        // The callback runs on the main dispatcher because this coroutine runs on
                        // IO, and the UI may navigate or touch views inside it.
                        viewModelScope.launch(Dispatchers.Main) {
                            onSuccess()
                        }
                    } else {
                        _error.value = "Failed to approve volunteer"
                    }
                }
                .onFailure { _error.value = it.message ?: "Failed to approve volunteer" }
            _loading.value = false
        }
    }

    /**
     * Mirrors approveVolunteer: a false result or a thrown failure sets the error, while success
     * reloads the list and the open application.
     */
    fun rejectVolunteer(id: String, reviewNotes: String?, onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true
            _error.value = null
            runCatching { useCases.rejectVolunteer(id, reviewNotes) }
                .onSuccess { success ->
                    if (success) {
                        refreshAdminApplications()
                        selectAdminApplication(id)
                        // Runs the UI callback on the main dispatcher, as in approveVolunteer.
                        viewModelScope.launch(Dispatchers.Main) {
                            onSuccess()
                        }
                    } else {
                        _error.value = "Failed to reject volunteer"
                    }
                }
                .onFailure { _error.value = it.message ?: "Failed to reject volunteer" }
            _loading.value = false
        }
    }
}
