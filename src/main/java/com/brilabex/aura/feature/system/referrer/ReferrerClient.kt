/*
 * Obtains the Play install referrer once and caches it in the default shared preferences.
 * checkInstallReferrer starts a connection only while no referrer is known.
 * onInstallReferrerSetupFinished reads the referrer on success, stores it in the field and in
 * preferences, and always ends the connection.
 */
package com.brilabex.aura.feature.system.referrer

import android.content.Context
import android.content.SharedPreferences
import android.os.RemoteException
import android.preference.PreferenceManager
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.brilabex.aura.BrilabexApplication

class ReferrerClient(val context: Context) : InstallReferrerStateListener {

    private var client: InstallReferrerClient? = null
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * The value is loaded from preferences at construction, so a stored referrer prevents any
     * further connection attempts.
     */
    var installReferrer: String? = getFromPreferences()
        private set

    private fun getFromPreferences(): String? {
        return prefs.getString(KEY_REFERRER, null)
    }

    private fun saveToPreferences(referrer: String) {
        prefs.edit().putString(KEY_REFERRER, referrer).apply()
    }

    fun checkInstallReferrer() {
        if (installReferrer == null) {
            // startConnection reports back asynchronously through this listener's callbacks.
            val client = InstallReferrerClient.newBuilder(context).build()
            try {
                client.startConnection(this)
            } catch (e: Exception) {
                BrilabexApplication.logException(e)
            }
            // The client is kept even if startConnection threw, so the later callback can still
            // end the connection.
            this.client = client
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        try {
            if (responseCode == InstallReferrerResponse.OK) {
                // Nothing is stored unless the response is OK and both the details object and its
                // referrer string are non-null.
                client?.installReferrer?.let {
                    it.installReferrer?.let { referrer ->
                        installReferrer = referrer
                        saveToPreferences(referrer)
                    }
                }
            }

            // The connection is ended whatever the response code. Any RemoteException is
            // caught here.
        } catch (e : RemoteException) {
            BrilabexApplication.logException(e)
        } finally {
            client?.endConnection()
        }
    }

    companion object {
        /**
         * This one preference key holds the persisted referrer string.
         */
        private const val KEY_REFERRER = "KEY_REFERRER"
    }

}
