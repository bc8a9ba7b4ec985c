/*
 * Logs failures while loading route stops as Timber errors and does not rethrow them.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal object RouteStopsLoadErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Cannot load Route stops!")
    }
}
