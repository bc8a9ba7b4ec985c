package cz.ralranor.wdfleet3d.push

import android.content.Context
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * What the Firebase host (Play services + FCM) does for the app on a device, for tests: the app's
 * Firebase project, a new registration token kept where the instance-id library reads it, and
 * data messages handed to the app's messaging service.
 */
object FirebaseHost {
    private const val SENDER_ID = "123456789012"

    fun start(context: Context) {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context, FirebaseOptions.Builder()
                    .setApplicationId("1:$SENDER_ID:android:0a1b2c3d4e5f6a7b")
                    .setApiKey("A" + "x".repeat(38))
                    .setProjectId("fleet-stand-in")
                    .setGcmSenderId(SENDER_ID)
                    .build()
            )
        }
    }

    /** A token issued by FCM: stored in the instance-id store, then announced to the service. */
    fun issueToken(context: Context, service: FirebaseMessagingService, token: String) {
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString()
        val storeClass = Class.forName("com.google.firebase.iid.Store")
        val store = storeClass.getConstructor(Context::class.java).newInstance(context)
        storeClass.getMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java, String::class.java)
            .invoke(store, "", SENDER_ID, "*", token, versionCode)
        service.onNewToken(token)
    }

    fun deliver(service: FirebaseMessagingService, data: Map<String, String>) {
        val bundle = Bundle()
        data.forEach { (key, value) -> bundle.putString(key, value) }
        bundle.putString("from", SENDER_ID)
        service.onMessageReceived(RemoteMessage(bundle))
    }
}
