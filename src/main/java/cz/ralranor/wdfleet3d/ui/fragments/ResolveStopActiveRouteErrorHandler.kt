/*
 * Logs a failed resolution of the active route's stop through Timber, with the throwable attached.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ResolveStopActiveRouteErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Can't resolveStopActiveRoute.")
    }
}
