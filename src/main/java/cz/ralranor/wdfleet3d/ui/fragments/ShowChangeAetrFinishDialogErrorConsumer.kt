/*
 * Logs each Throwable passed to it at error level through Timber, with a fixed failure message.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ShowChangeAetrFinishDialogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Can't showChangeAetrFinishDialog.")
    }
}
