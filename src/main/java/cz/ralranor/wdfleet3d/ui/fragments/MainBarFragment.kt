package cz.ralranor.wdfleet3d.ui.fragments

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable slot taking three floats; always emits a 1 dp spacer.
 */
val spacerLambda: @Composable() (Float, Float, Float) -> Unit = { left, right, bottom ->
    Spacer(Modifier.size(1.dp))
}
