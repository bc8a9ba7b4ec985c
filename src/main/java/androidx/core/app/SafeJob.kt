/*
 * Base class for concrete jobs. Its companion enqueueWork forwards to BaseSafeJobImpl, so call
 * sites go through SafeJob and must pass the bundle explicitly, though it may be null.
 */
package androidx.core.app

import android.content.Context
import android.os.Bundle

import androidx.annotation.RestrictTo
import androidx.work.WorkerParameters

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class SafeJob(
    context: Context,
    workerParams: WorkerParameters
) : BaseSafeJobImpl(context, workerParams) {

    // Always fails: a worker cannot be built without a context and parameters
    constructor() : this(null!!, null!!)

    companion object {
        fun enqueueWork(appContext: Context,  clazz: Class<out SafeJob>, jobId: Int, bundle: Bundle?) {
            BaseSafeJobImpl.enqueueWork(appContext , clazz, jobId, bundle)
        }
    }
}
