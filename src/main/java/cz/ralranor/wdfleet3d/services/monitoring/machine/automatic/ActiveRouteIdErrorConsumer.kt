/*
 * Logs any failure while reading the active route id as a Timber error and does not rethrow it.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal object ActiveRouteIdErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Cannot read active route id!")
    }
}
