/*
 * Logs a failed stop load through Timber without sending any state-machine event.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object RouteLoadErrorConsumer: Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Cannot load Route")
    }
}
