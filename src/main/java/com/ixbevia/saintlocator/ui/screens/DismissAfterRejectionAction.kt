/*
 * Clears the view model's selected admin application and then hides the details dialog;
 * RejectVolunteerAction hands it over as the rejection callback.
 */
package com.ixbevia.saintlocator.ui.screens

import androidx.compose.runtime.MutableState

import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

internal class DismissAfterRejectionAction(private val viewModel: AppViewModel, private val showDetailsDialog: MutableState<Boolean>) : () -> Unit {
    public override operator fun invoke() {
        viewModel.clearSelectedAdminApplication()
        showDetailsDialog.value = false
    }
}
