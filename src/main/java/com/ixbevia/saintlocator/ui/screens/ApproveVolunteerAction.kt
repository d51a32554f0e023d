/*
 * Sends an approval for the application in detail to the view model, passing the review notes and
 * a DismissAfterApprovalAction that shares this dialog's visibility state as the callback.
 */
package com.ixbevia.saintlocator.ui.screens

import androidx.compose.runtime.MutableState

import com.ixbevia.saintlocator.core.model.VolunteerApplicationDetails
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

internal class ApproveVolunteerAction(private val viewModel: AppViewModel, private val detail: VolunteerApplicationDetails, private val reviewNotesText: MutableState<String>, private val showDetailsDialog: MutableState<Boolean>) : () -> Unit {
    public override operator fun invoke() {
        // The notes are read when the action runs, not when it is built, so the latest typed text
        // is sent.
        viewModel.approveVolunteer(
            detail.id,
            reviewNotesText.value,
            DismissAfterApprovalAction(viewModel, showDetailsDialog)
        )
    }
}
