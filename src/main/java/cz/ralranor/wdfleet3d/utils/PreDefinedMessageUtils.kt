/*
 * Builds a selection dialog offering five predefined comment types and launches it for a result.
 * getStringForId turns the id a caller gets back into that message's localized text.
 */
package cz.ralranor.wdfleet3d.utils

import android.app.Activity
import android.content.Context
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.model.enums.EPreDefinedMessage
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity

object PreDefinedMessageUtils {
    @JvmStatic
    fun showDialog(activity: Activity, requestCode: Int, pPref: PersistentPref) {
        // These addInputItem calls resolve to the extension in PreDefinedMessageUtilsKt, which
        // passes each enum's id and string resource to the builder.
        val builder = DialogSimpleSelectActivity.Builder(activity, pPref)
            .setMessage(R.string.predefined_comment_title)
            .addInputItem(EPreDefinedMessage.COMMENT_CRASH_ANR)
            .addInputItem(EPreDefinedMessage.COMMENT_INCORRECT_NAVIGATION)
            .addInputItem(EPreDefinedMessage.COMMENT_MISSING_TRAFFIC)
            .addInputItem(EPreDefinedMessage.COMMENT_NO_CONNECTION)
            .addInputItem(EPreDefinedMessage.COMMENT_OTHER)
        val intent = builder.build()
        // The chosen item comes back to the calling activity's result callback, tagged with
        // requestCode.
        ActivityUtils.startActivityForResult(activity, intent, requestCode)
    }
    @JvmStatic
    fun getStringForId(context: Context, id: Int): String {
        // Searches the enum values one by one; an id that matches no constant yields an empty
        // string instead of an exception.
        val type = EPreDefinedMessage.values().firstOrNull { it.id == id }
        return if (type != null) {
            context.getString(type.stringRes)
        } else ""
    }
}
