/*
 * Deletes a directory with all its contents; the returned success flag is dropped.
 */
package com.brilabex.driving.core.common

import java.io.File

internal fun deleteDir(dir: File) {
    dir.deleteRecursively()
}
