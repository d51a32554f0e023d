/*
 * A manual run rather than a check: it waits for Home to load or fail and prints every text on
 * screen, one per line.
 */
package com.ixbevia.saintlocator

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Not a test: runs MainActivity under Robolectric against the backend that saintlocator.baseUrl
 * names and prints what Home shows (README: `mvn test -Dtest=HomeRun`).
 */
@RunWith(AndroidJUnit4::class)
class HomeRun {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun printHome() {
        val viewModel = ViewModelProvider(compose.activity)[AppViewModel::class.java]
        // Also stops on an error, so an unreachable backend still prints what Home shows instead
        // of timing out.
        compose.waitUntil(15_000) { viewModel.saints.value.isNotEmpty() || viewModel.error.value != null }
        compose.waitForIdle()
        // Collects texts depth first from the unmerged tree, so each node's own text appears
        // separately, in tree order.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        println(texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).joinToString("\n"))
    }
}
