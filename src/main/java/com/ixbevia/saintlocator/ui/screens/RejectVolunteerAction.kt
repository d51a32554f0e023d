package com.ixbevia.saintlocator.ui.screens

import androidx.compose.runtime.MutableState

import com.ixbevia.saintlocator.core.model.VolunteerApplicationDetails
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

import kotlin.jvm.internal.Lambda

internal class RejectVolunteerAction(private val viewModel: AppViewModel, private val detail: VolunteerApplicationDetails, private val reviewNotesTextDelegate: MutableState<String>, private val showDetailsDialogDelegate: MutableState<Boolean>) : Lambda<Unit>(0), () -> Unit {
    public override operator fun invoke() {
        // Notes are read when the action fires, so the latest typed text is sent. This action
        // never hides the dialog; the callback does.
        viewModel.rejectVolunteer(
            detail.id,
            reviewNotesTextDelegate.value,
            DismissAfterRejectionAction(viewModel, showDetailsDialogDelegate)
        )
    }
}
