package com.ixbevia.saintlocator.ui.screens

import androidx.compose.runtime.MutableState

import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

import kotlin.jvm.internal.Lambda

internal class DismissAfterApprovalAction(private val viewModel: AppViewModel, private val showDetailsDialogDelegate: MutableState<Boolean>) : Lambda<Unit>(0), () -> Unit {
    /**
     * Completion callback handed to approveVolunteer: drops the selected application, then hides
     * the details dialog.
     */
    public override operator fun invoke() {
        viewModel.clearSelectedAdminApplication()
        showDetailsDialogDelegate.value = false
    }
}
