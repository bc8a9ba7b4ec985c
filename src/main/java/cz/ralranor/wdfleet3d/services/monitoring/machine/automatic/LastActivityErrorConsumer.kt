/*
 * Logs failures while reading the last activity type or id as Timber errors.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal object LastActivityErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Cannot read last activity type or id!")
    }
}
