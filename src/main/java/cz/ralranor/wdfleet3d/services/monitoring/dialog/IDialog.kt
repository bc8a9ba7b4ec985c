/*
 * Contract for a monitoring dialog: report its kind and handle the result intent.
 */
package cz.ralranor.wdfleet3d.services.monitoring.dialog

import android.content.Intent

import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring

interface IDialog {
    fun type(): EDialog

    fun onResult(intent: Intent, rm: RouteMonitoring)
}
