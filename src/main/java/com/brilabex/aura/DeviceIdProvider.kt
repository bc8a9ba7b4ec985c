/*
 * Shares a device identifier with other apps through a content provider whose single path, "id",
 * is registered under two authorities. A query returns a one-row cursor with the app device ID
 * from default shared preferences, or Utils.getAndroidId when none is stored. An insert checks
 * that the "id" value parses as a UUID and saves it as the customer device ID. Delete and update
 * change nothing and return 0, and the companion functions read and write the same preference keys
 * from inside this process.
 */
package com.brilabex.aura

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Log
import androidx.preference.PreferenceManager
import com.brilabex.aura.utils.Utils
import java.util.UUID

class DeviceIdProvider : ContentProvider() {
    companion object {

        private const val TAG = "DeviceIdProvider"

        /**
         * The customer key is written by insert and setCustomerId and read by getCustomerId; the
         * app key is written by setAppId and read by query.
         */
        private const val KEY_CUSTOMER_DEVICE_ID = "CustomerDeviceId"
        private const val KEY_APP_DEVICE_ID = "AppDeviceId"

        /**
         * apply() updates the in-memory preferences at once and writes to disk in the background,
         * so callers get no success result.
         */
        private fun setId(id: String, key: String, context: Context) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, id).apply()
        }

        @JvmStatic
        fun getCustomerId(context: Context): String? {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_CUSTOMER_DEVICE_ID, null)
        }

        @JvmStatic
        fun setAppId(id: String, context: Context) {
            setId(id, KEY_APP_DEVICE_ID, context)
        }

        @JvmStatic
        fun setCustomerId(id: String, context: Context) {
            setId(id, KEY_CUSTOMER_DEVICE_ID, context)
        }
    }

    /**
     * Both authorities map the path "id" to code 1, which is the only code the overrides accept.
     */
    private val uriMatcher: UriMatcher? = UriMatcher(UriMatcher.NO_MATCH).apply {
        this.addURI("com.brilabex.fleet.provider", "id", 1)
        this.addURI("com.brilabex.truck.provider", "id", 1)
    }


    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        Log.e(TAG, "Delete not supported")
        return 0
    }

    override fun getType(uri: Uri): String? {
        if (uriMatcher?.match(uri) == 1) {
            return "vnd.android.cursor.item/vnd.com.brilabex.aura.provider.id"
        }
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (uriMatcher?.match(uri) == 1) {
            // A null ContentValues or a missing or null "id" value falls through to the run block,
            // and insert returns null.
            values?.getAsString("id")?.let {
                try {
                    // A string that fails to parse returns null before setCustomerId, so the
                    // stored customer ID is left unchanged.
                    UUID.fromString(it)
                } catch (e: IllegalArgumentException) {
                    Log.e(TAG, "Inserted ID is not in UUIDv4 format")
                    return null
                }
                setCustomerId(it, context!!)
            } ?: run {
                Log.e(TAG, "No value found for key 'id' or value is null.")
                return null
            }
        } else {
            return null
        }

        return uri
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        var cursor: MatrixCursor? = null
        if(uriMatcher?.match(uri) == 1) {
            // For example, before setAppId has ever been called the stored value is null, so the
            // cursor carries the Android ID instead.
            val v = PreferenceManager.getDefaultSharedPreferences(context!!).getString(KEY_APP_DEVICE_ID, null)
                    ?: Utils.getAndroidId(context)
            cursor = MatrixCursor(arrayOf("ID"))
            cursor.addRow(arrayOf(v))
        } else {
            Log.e(TAG, "Invalid URI! Use com.brilabex.aura.provider/id")
        }
        return cursor

    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        Log.e(TAG, "Update not supported, use insert()")
        return 0
    }

}
