/*
 * Builds the external "wdfleet" and attachment folders with the same rules as FileUtils, and
 * derives a short per-user signature for file names. The signature is an MD5 digest of company and
 * user, written as hex zero-padded to 32 characters and cut to its last five.
 * getFileNameWithSignature puts that signature between the date and the name.
 */
package cz.ralranor.wdfleet3d.utils

import android.content.Context
import android.os.Build
import android.os.Environment

import java.io.File
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object FileUtilsCommon {

    @JvmStatic
    fun getWdFleetDir(context: Context): File {
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) context.getExternalFilesDir(null) else Environment.getExternalStorageDirectory()
        return File(path, "wdfleet").apply {
            mkdirs()
        }
    }

    @JvmStatic
    fun getAttachmentDir(context: Context): File {
        return File(getWdFleetDir(context), "attachments").apply {
            mkdirs()
        }
    }

    private fun generateDigestString(text: String, digestAlg: String, encoding: String, minLength: Int): String? {
        val digest = try {
            MessageDigest.getInstance(digestAlg)
        } catch (e: NoSuchAlgorithmException) {
            // Checked failures from the digest lookup and encoding are rethrown unchecked, so
            // callers never handle them.
            throw RuntimeException(e)
        }

        try {
            digest.update(text.toByteArray(Charset.forName(encoding)))
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }

        return toHexString(digest.digest(), minLength)
    }

    private fun toHexString(buf: ByteArray, minLength: Int): String {
        // Signum 1 reads the bytes as a positive number; toString(16) drops leading zeros, so a
        // digest starting with byte 0x0a gives 31 hex characters, and the loop pads that back to
        // 32.
        val bi = BigInteger(1, buf)
        val s = StringBuilder(bi.toString(16))

        while (s.length < minLength) {
            s.insert(0, "0")
        }

        return s.toString()
    }

    fun getShortLoggedUserSignature(company: String, user: String): String? {
        // Company and user are joined without a separator, so "ab" + "c" and "a" + "bc" give the
        // same signature.
        val fullSignature = generateDigestString("$company$user", "MD5",  "UTF-8", 32)
        //md5 has 32 signs, only the last 5 are kept
        return fullSignature?.substring(27)
    }

    @JvmStatic
    fun getFileNameWithSignature(date: Long, name: String, loggedCompany: String, loggedUsername: String): String {
        return "${date}_${getShortLoggedUserSignature(loggedCompany, loggedUsername)}_$name"
    }

}
