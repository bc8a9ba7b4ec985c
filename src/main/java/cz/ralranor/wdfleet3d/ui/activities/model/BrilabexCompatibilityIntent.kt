/*
 * Holds one optional Intent, which may be null, as a value object.
 */
package cz.ralranor.wdfleet3d.ui.activities.model

import android.content.Intent

data class BrilabexCompatibilityIntent(
    val brilabexIntent: Intent?
)
