/*
 * Logs failures to load the image for a pending id, with its throwable.
 */
package cz.ralranor.wdfleet3d.ui.activities

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

val LoadPendingImageErrorConsumer = object: Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Cannot get image for pendingId")
    }
}
