/*
 * Error consumer for reading the active route stopping: it logs the throwable through Timber and
 * does not rethrow it.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal object ActiveRouteStoppingErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Cannot read active route stopping!")
    }
}
