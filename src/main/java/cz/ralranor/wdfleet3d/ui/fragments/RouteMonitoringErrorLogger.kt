/*
 * Logs any Throwable it receives at error level through Timber, with a fixed route-monitoring
 * message.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object RouteMonitoringErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "RouteMonitoringWatcher catch exception.")
    }
}
