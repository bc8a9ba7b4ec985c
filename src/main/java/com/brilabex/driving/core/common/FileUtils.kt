package com.brilabex.driving.core.common

import java.io.File

internal object FileUtils {
    /** The trip files are named "<name>.<ext>" in the trip directory. */
    fun getFile(dir: File, name: String, ext: String): File = File(dir, "$name.$ext")
}
