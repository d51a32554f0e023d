package com.ixbevia.saintlocator.ui.screens

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class ReviewNotesChangeHandler(private val reviewNotesTextDelegate: MutableState<String>) : Lambda<Unit>(1), (String) -> Unit {
    public override operator fun invoke(it: String) {
        // Each edit replaces the whole notes text; the state write triggers recomposition.
        reviewNotesTextDelegate.value = it
    }
}
