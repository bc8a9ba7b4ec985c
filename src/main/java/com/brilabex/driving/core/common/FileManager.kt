package com.brilabex.driving.core.common

import android.content.Context
import com.brilabex.driving.core.user.UserManager
import java.io.File

internal object FileManager {
    /** The current user's directory, or the library's default directory when no user is set. */
    fun getUserDir(context: Context): File =
        UserManager.currentUser?.dirPath?.let { File(it) } ?: File(context.filesDir, "driving/default")
}
