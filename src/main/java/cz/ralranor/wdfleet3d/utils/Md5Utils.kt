/*
 * Computes an MD5 hex digest of a single file, or of a whole directory tree by streaming every
 * regular file's bytes, in sorted order, into one hashing sink. The blackhole sink throws the
 * bytes away, so only the running digest is kept.
 */
package cz.ralranor.wdfleet3d.utils

import java.io.File
import java.io.IOException
import okio.HashingSink
import okio.Sink
import okio.blackholeSink
import okio.buffer
import okio.source

object Md5Utils {

    @Throws(IOException::class)
    private fun readFile(file: File, sink: Sink) {
        file
            .source()
            .buffer()
            .use { it.readAll(sink) }
    }

    private fun readDirectory(file: File, sink: Sink) {
        // Sorting makes the digest independent of the order the file system lists entries in. Only
        // file contents are hashed, not names, and a null listing adds nothing.
        file.listFiles()?.toList()?.sorted()?.forEach {
            if (it.isFile) {
                readFile(it, sink)
            } else {
                readDirectory(it, sink)
            }
        }
    }

    fun getMd5(file: File): String {
        HashingSink.md5(blackholeSink()).use { hashingSink ->
            if (file.isFile) readFile(file, hashingSink)
            else readDirectory(file, hashingSink)
            // The hash is read inside use, before the sink is closed.
            return hashingSink.hash.hex()
        }
    }
}
