/*
 * Shows a toast when run, so it can be posted to a Handler or an executor. A resource id wins when
 * ToastCompat returns a toast for it; otherwise the plain text is shown, with null treated as an
 * empty string.
 */
package cz.ralranor.wdfleet3d.notifications

import android.content.Context

import com.et.base.toast.ToastCompat

data class RunnableToast(val context: Context, val message: String?, val messageResId: Int?, val lengthLong: Int) : Runnable {
    constructor(context: Context, message: String, lengthLong: Int) : this(context, message, null, lengthLong)
    constructor(context: Context, messageResId: Int, lengthLong: Int) : this(context, null, messageResId, lengthLong)

    override fun run() {
        messageResId?.let { 
            resId -> ToastCompat.makeText(context, resId, lengthLong)?.let {
                it.show()
                // Returning here skips the text fallback below.
                return
            }
        }
        ToastCompat.makeText(context, message ?: "", lengthLong).show()
    }
}
