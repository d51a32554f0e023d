/*
 * Keeps session values in a private SharedPreferences file. Each property reads the stored value
 * on every access and writes it at once through the edit extension, so all instances see the same
 * state.
 */
package com.ixbevia.saintlocator.data.storage

import android.content.Context
import androidx.core.content.edit

class SessionStore(context: Context) {
    private val prefs = context.getSharedPreferences("saint_locator_session", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) = prefs.edit { putString(KEY_TOKEN, value) }

    var volunteer: Boolean
        get() = prefs.getBoolean(KEY_VOLUNTEER, false)
        set(value) = prefs.edit { putBoolean(KEY_VOLUNTEER, value) }

    /**
     * Defaults to HINGLISH when the key is absent, and the elvis covers a stored null.
     */
    var language: String
        get() = prefs.getString(KEY_LANGUAGE, "HINGLISH") ?: "HINGLISH"
        set(value) = prefs.edit { putString(KEY_LANGUAGE, value) }

    private companion object {
        const val KEY_TOKEN = "auth_token"
        const val KEY_VOLUNTEER = "is_volunteer"
        const val KEY_LANGUAGE = "selected_language"
    }
}
