/*
 * Maps a navigation SDK exception to the Android string resource id of a dialog message. Only
 * NavigationException and LoadRouteException codes change the result; every other exception type,
 * any unlisted code and a null argument all return the general error message.
 */
package cz.ralranor.wdfleet3d.brilabex

import com.brilabex.sdk.api.exception.GeneralException
import com.brilabex.sdk.api.exception.GpsException
import com.brilabex.sdk.api.exception.InvalidLocationException
import com.brilabex.sdk.api.exception.InvalidNameException
import com.brilabex.sdk.api.exception.LoadRouteException
import com.brilabex.sdk.api.exception.NavigationException
import cz.ralranor.wdfleet3d.R

object BrilabexErrors {

    @JvmStatic
    fun getErrorMessage(e: GeneralException?): Int {
        // This default is returned unless a branch below matches a known code.
        var messageKey = R.string.navigation_dialog_general_error

        // Codes -6, -5, -3 and -1 each select their own message. For example, code -5 gives the
        // user-canceled string, while code -2 here stays general.
        if (e is NavigationException) {
            val errorNavigationException = e
            val errorCode = errorNavigationException.code
            if (errorCode == -6) {
                messageKey = R.string.navigation_dialog_gps_waiting
            } else if (errorCode == -5) {
                messageKey = R.string.navigation_dialog_user_canceled
            } else if (errorCode == -3) {
                messageKey = R.string.navigation_dialog_already_running
            } else if (errorCode == -1) {
                messageKey = R.string.navigation_dialog_error_check_address
            }
        } else if (e is LoadRouteException) {
            val errorLoadRouteException = e
            // A route-load failure switches to the license message only for code -2.
            if (errorLoadRouteException.code == -2) {
                messageKey = R.string.navigation_dialog_error_license
            }
        } else if (e is InvalidNameException) {
            e.code
        } else if (e is GpsException) {
            e.code
        } else if (e is InvalidLocationException) {
            e.code
        } else {
            if (e != null) {
                e.code
            }
        }

        return messageKey
    }

}
