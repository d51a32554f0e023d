package com.ixbevia.saintlocator.core.util

import com.ixbevia.saintlocator.data.storage.SessionStore
import java.util.Locale

object LocalizationManager {
    private val locales = mapOf("HINGLISH" to "en-IN", "HINDI" to "hi-IN", "ENGLISH" to "en")

    /**
     * Keeps the choice in the session and makes its locale the default; an unknown code is only
     * stored.
     */
    fun setLanguage(sessionStore: SessionStore, language: String) {
        sessionStore.language = language
        locales[language]?.let { Locale.setDefault(Locale.forLanguageTag(it)) }
    }
}
