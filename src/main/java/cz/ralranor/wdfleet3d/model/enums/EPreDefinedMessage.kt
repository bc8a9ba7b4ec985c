/*
 * Enumerates five predefined comment messages, each with a numeric id from 1 to 5 and a string
 * resource, with COMMENT_OTHER last.
 */
package cz.ralranor.wdfleet3d.model.enums

import androidx.annotation.StringRes

import cz.ralranor.wdfleet3d.core.model.R

enum class EPreDefinedMessage(val id: Int, @StringRes val stringRes: Int) {
    COMMENT_CRASH_ANR(1, R.string.predefined_comment_crash_anr),
    COMMENT_INCORRECT_NAVIGATION(2, R.string.predefined_comment_incorrect_navigation),
    COMMENT_MISSING_TRAFFIC(3, R.string.predefined_comment_missing_traffic),
    COMMENT_NO_CONNECTION(4, R.string.predefined_comment_no_connection),
    COMMENT_OTHER(5, R.string.predefined_comment_other)
}
