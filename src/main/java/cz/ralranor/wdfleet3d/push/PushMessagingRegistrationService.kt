/*
 * Background job that fetches the Firebase instance ID and token and reports them to the server.
 * enqueueWork puts an optional session id into a Bundle and hands it to ServiceExecutor. onCreate
 * injects the preferences and web service. onHandleWork stores the session id, then asks Firebase
 * asynchronously. The completion listener builds the token string and passes it to
 * sendRegistrationToServer, which either saves and uploads the token or, when it is empty, sends
 * an ordered broadcast within the app instead.
 */
package cz.ralranor.wdfleet3d.push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.SafeJob
import androidx.work.WorkerParameters
import com.google.firebase.iid.FirebaseInstanceId
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.services.ServiceExecutor
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import javax.inject.Inject
import timber.log.Timber

class PushMessagingRegistrationService : SafeJob {
    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams)

    constructor() : super()

    companion object {
        private const val SESSION_ID = "session_id"

        @JvmStatic
        fun enqueueWork(context: Context, sessionId: Int? = null) {
            Timber.d("enqueueWork")
            val appContext = context.applicationContext
            val bundle = Bundle()
            sessionId?.let {
                bundle.putInt(SESSION_ID, it)
            }
            ServiceExecutor.enqueueWork(appContext, PushMessagingRegistrationService::class.java, 1004, bundle)
        }
    }

    @Inject
    lateinit var mLPref: LoggedPref

    @Inject
    lateinit var mWebService: WebService

    private var mSessionId = 0

    override fun onCreate() {
        super.onCreate()
        val app = FleetApp.getComponent(applicationContext)
        app.inject(this)
    }

    override suspend fun onHandleWork(params: Bundle) {
        Timber.d("handleWork")
        // Kept in a field so that the asynchronous completion listener can use it in
        // sendRegistrationToServer.
        mSessionId = params.getInt(SESSION_ID, -2)

        try {
            // The listener may run after onHandleWork has returned, because the Firebase Task
            // completes asynchronously.
            FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener { task ->
                        val token = if (task.isSuccessful) {
                            task.result?.let {
                                val refreshedToken = it.token
                                val gid = it.id

                                Timber.d("Push registration token: %s id: %s", refreshedToken, gid)
                                if (!TextUtils.isEmpty(refreshedToken)) {
                                    // A token that already contains ':' is used as is. Otherwise
                                    // it is prefixed with the id, so id "abc" and token "xyz" give
                                    // "abc:xyz". A failed task, null result or empty token yields
                                    // "".
                                    if (refreshedToken.contains(":")) {
                                        refreshedToken
                                    } else {
                                        "$gid:$refreshedToken"
                                    }
                                } else ""
                            } ?: ""
                        } else ""
                        sendRegistrationToServer(token)
                    }
        } catch (e: java.lang.Exception) {
            Timber.w(e, "Failed to complete token refresh")
            // An exception while starting the request is treated like an empty token, so it takes
            // the broadcast path.
            sendRegistrationToServer("")
        }
    }

    private fun sendRegistrationToServer(token: String) {
        if (!TextUtils.isEmpty(token)) {
            // Saves the token first, then calls setIDGCM2 with -1 and the stored session id.
            mLPref.pushToken(token)
            mWebService.setIDGCM2(token, -1, mSessionId)
        } else {
            // setPackage limits delivery to receivers inside this app.
            applicationContext.sendOrderedBroadcast(Intent("cz.ralranor.wdfleet.intent.27").setPackage(applicationContext.packageName), null)
        }
    }
}
