/*
 * Logs the Throwable with its stack trace through Timber and then returns, so the error goes no
 * further.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ShowStopActiveRouteDialogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Can't showStopActiveRouteDialog.")
    }
}
