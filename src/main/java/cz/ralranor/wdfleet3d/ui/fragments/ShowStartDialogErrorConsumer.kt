/*
 * Logs each received Throwable as a Timber error with a fixed message, without rethrowing it.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ShowStartDialogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Can't showStartDialog.")
    }
}
