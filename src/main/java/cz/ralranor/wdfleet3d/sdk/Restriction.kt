/*
 * Flags evaluated once at class load from the running SDK level, choosing the identifier source
 * and whether the phone-state check applies.
 */
package cz.ralranor.wdfleet3d.sdk

import android.os.Build

object Restriction {
    @JvmField
    val USE_ANDROID_ID = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    @JvmField
    val USE_IMEI = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
    @JvmField
    val NEED_CHECK_READ_PHONE_STATE = Build.VERSION.SDK_INT < Build.VERSION_CODES.R
}
