/*
 * Logs failures while reading the crossing route state as Timber errors and does not rethrow them.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal object CrossingRouteStateErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Cannot read crossing route state!")
    }
}
