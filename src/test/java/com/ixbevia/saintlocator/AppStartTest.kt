package com.ixbevia.saintlocator

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    private val backend = BackendRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    @Test
    fun startShowsHomeWithTheBackendsSaints() {
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Acharya Vidyasagar")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Muni Pramansagar").assertExists()
        compose.onNodeWithText("Acharya Vidyasagar").performClick()
        compose.onNodeWithText("Saint details").assertExists()
    }
}
