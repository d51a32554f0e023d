/*
 * Renders a settings card body with a bold heading and a row of three buttons for picking the app
 * language. Each button passes its code to the view model's setLanguage. The button whose code
 * equals currentLang's value gets primary colours, so the highlight follows whatever state the
 * caller supplies.
 */
package com.ixbevia.saintlocator.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixbevia.saintlocator.R
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

/**
 * As a ColumnScope extension this can only be called inside a column's content block, though the
 * receiver is otherwise unused.
 */
@Composable
fun ColumnScope.LanguageCardContent(
    viewModel: AppViewModel,
    currentLang: State<String>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        // The heading joins the localized settings title with a fixed English suffix.
        Text(
            text = "${stringResource(R.string.settings_title)} - Language",
            fontWeight = FontWeight.Bold,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each pair holds the code sent to the view model and the label shown. Matching is
            // exact string equality, so a value like "hindi" would highlight no button.
            listOf("HINGLISH" to "Hinglish", "HINDI" to "हिन्दी", "ENGLISH" to "English")
                .forEach { (code, label) ->
                    Button(
                        onClick = { viewModel.setLanguage(code) },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (currentLang.value == code)
                                MaterialTheme.colorScheme.primary
                            else MaterialTheme.colorScheme.secondaryContainer,
                            contentColor = if (currentLang.value == code)
                                MaterialTheme.colorScheme.onPrimary
                            else MaterialTheme.colorScheme.onSecondaryContainer
                        )
                    ) {
                        // The small text style keeps the three labels compact, since the Row
                        // neither wraps nor scrolls.
                        Text(label, style = MaterialTheme.typography.bodySmall)
                    }
                }
        }
    }
}
