/*
 * Copies each edit of the notes field into the shared state that both the approve and reject
 * actions read.
 */
package com.ixbevia.saintlocator.ui.screens

import androidx.compose.runtime.MutableState

internal class ReviewNotesChangeHandler(private val reviewNotesText: MutableState<String>) : (String) -> Unit {
    public override operator fun invoke(it: String) {
        reviewNotesText.value = it
    }
}
