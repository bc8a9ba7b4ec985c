/*
 * An enum of four constants that travels in an Intent extra as its name string. parse turns the
 * name back into the constant and returns null for null, empty or unknown names. For unknown names
 * valueOf throws, and the error is logged instead of rethrown.
 */
package cz.ralranor.wdfleet3d.ui.custom

import android.content.Intent
import android.text.TextUtils
import timber.log.Timber
import java.io.Serializable

enum class EFrom : Serializable {
    BACK, TIMER, USER, EVENT;

    fun putExtra(intent: Intent, key: String) {
        intent.putExtra(key, this.name)
    }

    companion object {
        @JvmStatic
        fun parse(type: String?): EFrom? {
            return try {
                if (type != null && !TextUtils.isEmpty(type)) {
                    valueOf(type)
                } else null
            } catch (ex: Exception) {
                Timber.e(ex, "Cannot parse from type!")
                null
            }
        }
    }
}
