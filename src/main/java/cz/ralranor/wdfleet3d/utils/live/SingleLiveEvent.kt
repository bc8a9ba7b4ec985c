/*
 * A MutableLiveData that delivers each set value at most once. setValue raises a pending flag, and
 * the wrapping observer atomically clears it before forwarding, so the value is not replayed when
 * a lifecycle restarts.
 */
package cz.ralranor.wdfleet3d.utils.live

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // The first wrapper to run clears the flag, so any other observers skip that value.
        if (hasActiveObservers()) {
            Timber.w("Multiple observers registered but only one will be notified of changes.")
        }

        // Deliver each value only once, after it has been set
        super.observe(owner, Observer {
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(value: T?) {
        // The flag is raised before dispatch so that the wrapper sees it.
        mPending.set(true)
        super.setValue(value)
    }

    /**
     * Emits a null value to notify the observer.
     */
    @MainThread
    fun call() {
        value = null
    }

    companion object
}
