/*
 * Supplies the lifecycle provider with an AppViewModel built from the three constructor values.
 */
package com.ixbevia.saintlocator.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixbevia.saintlocator.data.storage.SessionStore
import com.ixbevia.saintlocator.usecase.SaintLocatorUseCases

class AppViewModelFactory(
    private val useCases: SaintLocatorUseCases,
    private val sessionStore: SessionStore,
    private val installedVersion: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked because modelClass is never consulted, and every call returns a
        // new AppViewModel.
        @Suppress("UNCHECKED_CAST")
        return AppViewModel(useCases, sessionStore, installedVersion) as T
    }
}
