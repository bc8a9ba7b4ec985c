/*
 * Logs any Throwable handed to it through Timber at error level.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object StopRouteErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Can't stopRoute.")
    }
}
