/*
 * Lets the user pick internal or SD-card storage in a modal dialog while the calling thread waits
 * for the choice. showBlocking builds the labels, posts the dialog to the UI thread and then waits
 * on a lock condition. The OK button listener writes the chosen path and permission flag into
 * locals shared with the waiting thread, then signals the condition. The caller reads those locals
 * only after the wait ends.
 */
package com.brilabex.aura.feature.system

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.brilabex.aura.R
import com.brilabex.aura.BrilabexApplication
import com.brilabex.aura.utils.FileUtils
import com.brilabex.aura.utils.FormatUtils
import com.brilabex.aura.utils.Utils
import java.io.File
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class StorageChooserDialog(
    private val internalPath: String,
    private val externalPath: String,
    private val activity: Activity
) {

    class Result(val path: String, val requiresPermission: Boolean)

    private val lock: ReentrantLock = ReentrantLock()
    private val condition: Condition = lock.newCondition()

    /**
     * Creates internal/external storage selection dialog and blocks until a storage is chosen
     *
     * @return
     * Result.path is String where to install, empty if the dialog could not be shown
     * Result.requiresPermission is Boolean, indicating if write permission need to be requested
     */
    fun showBlocking(): Result {
        /**
         * A StringBuilder lets the UI-thread lambda append into it; if no selection is made it
         * stays empty and an empty path is returned.
         */
        val path = StringBuilder()
        var permissionRequired = false

        val internal = activity.getString(R.string.com_brilabex_choose_storage_internal_memory)
        val sdCard = activity.getString(R.string.com_brilabex_choose_storage_sd_card)
        /**
         * Free space is appended as a suffix only when positive, so a zero or negative reading
         * leaves just the bare label.
         */
        val internalSize = FileUtils.getFreeDriveSpace(internalPath)
        val externalSize = FileUtils.getFreeDriveSpace(externalPath)
        val options: Array<CharSequence> = arrayOf(
            internal + (if (internalSize > 0) " (${FormatUtils.formatFileSize(internalSize)})" else ""),
            sdCard + (if (externalSize > 0) " (${FormatUtils.formatFileSize(externalSize)})" else "")
        )

        /**
         * If the activity is finishing or destroyed, no dialog is shown and no wait happens, so
         * the method returns an empty path with permissionRequired false.
         */
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread {
                AlertDialog.Builder(activity).apply {
                    setTitle(R.string.com_brilabex_choose_storage_install)
                    // Index 0 (internal) is preselected and no click listener is set, so the
                    // checked position is read only when OK is pressed.
                    setSingleChoiceItems(options, 0, null)
                    // Cancelling is disabled, so the OK button is the only way to signal the
                    // waiting thread.
                    setCancelable(false)
                    setPositiveButton(R.string.com_brilabex_button_ok) { di: DialogInterface, _: Int ->
                        val selectedPosition = (di as AlertDialog).listView.checkedItemPosition
                        // Any position other than 0 is treated as external storage, which also
                        // marks write permission as required.
                        if (selectedPosition == 0) {
                            permissionRequired = false
                            path.append(internalPath)
                        } else {
                            permissionRequired = true
                            path.append(externalPath)
                        }
                        // For example, a chosen path of internalPath becomes internalPath, then
                        // the separator, then the directory name from Utils.
                        path.append(File.separatorChar)
                        path.append(Utils.getBrilabexDirName())

                        // The signal is sent while holding the lock, as Condition requires.
                        lock.withLock {
                            condition.signal()
                        }
                    }
                }.show()
            }

            // Wait until the positive button listener signals the selection
            lock.withLock {
                try {
                    condition.await()
                } catch (e: InterruptedException) {
                    // After an interruption the wait ends and whatever path holds at that point is
                    // returned, possibly empty.
                    BrilabexApplication.logException(e)
                }
            }
        }

        return Result(path.toString(), permissionRequired)
    }

}
