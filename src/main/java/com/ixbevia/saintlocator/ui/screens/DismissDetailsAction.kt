package com.ixbevia.saintlocator.ui.screens

import androidx.compose.runtime.MutableState

import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

import kotlin.jvm.internal.Lambda

internal class DismissDetailsAction(private val viewModel: AppViewModel, private val showDetailsDialogDelegate: MutableState<Boolean>) : Lambda<Unit>(0), () -> Unit {
    /**
     * Closing without a decision runs the same two steps as the approve and reject callbacks.
     */
    public override operator fun invoke() {
        viewModel.clearSelectedAdminApplication()
        showDetailsDialogDelegate.value = false
    }
}
