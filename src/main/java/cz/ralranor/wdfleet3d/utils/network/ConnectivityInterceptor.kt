/*
 * OkHttp interceptor that passes each request on and tells the connectivity watcher whether the
 * API answered successfully.
 */
package cz.ralranor.wdfleet3d.utils.network

import cz.ralranor.wdfleet3d.io.ConnectivityWatcher
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class ConnectivityInterceptor(private val mConnectivityWatcher: ConnectivityWatcher) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response? = null
        try {
            response = chain.proceed(chain.request())
            return response
        } finally {
            // This runs even when proceed throws; response is then still null, so the API is
            // reported as not working.
            mConnectivityWatcher.markWdFleetApiWorking(response != null && response.isSuccessful)
            Timber.d("OkHttp proceed -- %s", response)
        }
    }
}
