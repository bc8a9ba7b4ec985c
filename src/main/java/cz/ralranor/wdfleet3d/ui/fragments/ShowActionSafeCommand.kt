/*
 * Wraps an RxJava Action as a Brilabex SDK command that runs the action in postExecute. The
 * activity is cast to ISygiCommandCallback when the command is built, so it must implement that
 * interface.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import androidx.fragment.app.FragmentActivity
import cz.ralranor.wdfleet3d.brilabex.ISygiCommandCallback
import cz.ralranor.wdfleet3d.brilabex.BrilabexSdkCommand
import io.reactivex.rxjava3.functions.Action
import timber.log.Timber

internal class ShowActionSafeCommand(
    private val action: Action,
    activity: FragmentActivity
) : BrilabexSdkCommand(activity as ISygiCommandCallback) {
    override fun postExecute() {
        // Anything the action throws is logged here, not passed on to the SDK command.
        try {
            action.run()
        } catch (e: Throwable) {
            Timber.e(e, "Cannot run action")
        }
    }
}
