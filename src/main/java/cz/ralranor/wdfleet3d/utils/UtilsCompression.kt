/*
 * Converts between plain strings and Base64 text of deflate-compressed UTF-8 bytes. Encoding runs
 * string to UTF-8 bytes to deflate to Base64 without line breaks. Decoding reverses that chain
 * through nested streams.
 */
package cz.ralranor.wdfleet3d.utils

import android.util.Base64
import android.util.Base64InputStream
import android.util.Base64OutputStream
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import java.util.Scanner
import org.apache.commons.compress.compressors.deflate.DeflateCompressorInputStream
import org.apache.commons.compress.compressors.deflate.DeflateCompressorOutputStream
import org.apache.commons.io.input.ReaderInputStream
import org.apache.commons.io.output.WriterOutputStream
import timber.log.Timber

/**
 * Zlib (deflate) compression combined with Base64 encoding
 */
object UtilsCompression {

    /**
     * UTF-8 is used both ways, so encoding and decoding agree on byte layout.
     */
    private val CHARSET = StandardCharsets.UTF_8

    /**
     * The stream is lazy and must be closed by the caller. Base64 and inflate errors surface only
     * when it is read. Base64.DEFAULT on decode also accepts line-wrapped input.
     */
    @JvmStatic
    fun unZlibAndDecodeToStream(decodedBase64Gzip: String): DeflateCompressorInputStream =
        DeflateCompressorInputStream(
            Base64InputStream(
                ReaderInputStream(StringReader(decodedBase64Gzip), CHARSET),
                Base64.DEFAULT
            )
        )

    
    /**
     * Returns the decoded text, or null when reading fails with an IOException.
     */
    @JvmStatic
    fun unZlibAndDecode(decodedBase64Gzip: String): String? =
    
        try {
            unZlibAndDecodeToStream(decodedBase64Gzip).use {
                // The \A delimiter matches only at the start of input, so the scanner returns all
                // remaining text as one token.
                Scanner(it)
    .useDelimiter("\\A").use { s ->
                val builder = StringBuilder()
                while (s.hasNext()) builder.append(s.next())
                // Scanner swallows read errors, so its stored IOException is rethrown here to
                // reach the catch and return null.
                s.ioException()?.let { ex -> throw ex }
                builder.toString()
            }
    }
        } catch (e: IOException) {
        Timber.e(e, "Cannot save input")
        null
    }
    

    /**
     * Returns the Base64 text, or null if the writer itself fails. If the inner catch logs an
     * IOException, whatever was already written is still returned.
     */
    @JvmStatic
    fun zlibAndEncode(data: String): String? {
        return try {
            StringWriter().use { stringWriter ->
                try {
                    DeflateCompressorOutputStream(
                        Base64OutputStream(
                            WriterOutputStream(
                                stringWriter,
                                CHARSET
                            ), Base64.NO_WRAP
                        )
                    ).use { os ->
                        ReaderInputStream(
                            StringReader(data),
                            CHARSET
                        ).use { inputStream ->
                            val buffer = ByteArray(1024)
                            var length: Int
                            // Copies the UTF-8 bytes in 1024-byte chunks until read returns -1.
                            while (inputStream.read(buffer)
                                    .also { length = it } != -1
                            ) {
                                os.write(buffer, 0, length)
                            }
                            os.flush()
                            // finish writes the remaining compressed data and stream trailer into
                            // the Base64 layer before it is closed.
                            os.finish()
                        }
                    }
                } catch (e: IOException) {
                    Timber.e(e, "Cannot save input")
                }
                // This runs after the inner use has closed the stream chain, which flushes the
                // final Base64 characters and padding into the writer.
                stringWriter.toString()
            }
        } catch (e: IOException) {
            Timber.e(e, "Cannot save input")
            null
        }
    }
}
