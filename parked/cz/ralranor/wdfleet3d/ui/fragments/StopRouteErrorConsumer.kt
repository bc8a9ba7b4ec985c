package cz.ralranor.wdfleet3d.ui.fragments

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * A null Throwable is allowed; Timber still logs the message, just without a stack trace.
 */
internal object StopRouteErrorConsumer : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        Timber.e(t, "Can't stopRoute.")
    }
}
