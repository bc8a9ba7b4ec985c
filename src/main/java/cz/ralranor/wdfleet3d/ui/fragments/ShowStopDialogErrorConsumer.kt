/*
 * Records each Throwable through Timber.e with a fixed message; the error goes no further.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ShowStopDialogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Can't showStopDialog.")
    }
}
