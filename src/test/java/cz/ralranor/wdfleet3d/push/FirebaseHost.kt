package cz.ralranor.wdfleet3d.push

import android.content.Context
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric

/**
 * What the Firebase host (Play services + FCM) does for the app on a device, for tests: the app's
 * Firebase project started by the manifest's init provider, a new registration token kept where
 * the instance-id library reads it, and data messages handed to the app's messaging service.
 */
object FirebaseHost {

    fun start(context: Context) {
        // a new process of the app: no Firebase app of an earlier test
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, context.packageName + ".firebaseinitprovider")
    }

    private val senderId get() = FirebaseApp.getInstance().options.gcmSenderId

    /** A token issued by FCM: stored in the instance-id store, then announced to the service. */
    fun issueToken(context: Context, service: FirebaseMessagingService, token: String) {
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString()
        val storeClass = Class.forName("com.google.firebase.iid.Store")
        val store = storeClass.getConstructor(Context::class.java).apply { isAccessible = true }.newInstance(context)
        storeClass.getMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(store, "", senderId, "*", token, versionCode)
        service.onNewToken(token)
    }

    fun deliver(service: FirebaseMessagingService, data: Map<String, String>) {
        val bundle = Bundle()
        data.forEach { (key, value) -> bundle.putString(key, value) }
        bundle.putString("from", senderId)
        service.onMessageReceived(RemoteMessage(bundle))
    }
}
