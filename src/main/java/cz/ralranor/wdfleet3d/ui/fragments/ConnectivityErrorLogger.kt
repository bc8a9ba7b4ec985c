/*
 * Logs any Throwable it receives at error level through Timber, with a fixed connectivity-watcher
 * message.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ConnectivityErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "ConnectivityWatcher catch exception.")
    }
}
