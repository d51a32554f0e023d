/*
 * Closes the details dialog without any decision: it clears the view model's selected admin
 * application and sets the shared visibility flag to false.
 */
package com.ixbevia.saintlocator.ui.screens

import androidx.compose.runtime.MutableState

import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

internal class DismissDetailsAction(private val viewModel: AppViewModel, private val showDetailsDialog: MutableState<Boolean>) : () -> Unit {
    public override operator fun invoke() {
        viewModel.clearSelectedAdminApplication()
        showDetailsDialog.value = false
    }
}
