/*
 * Base view model that owns the RxJava subscriptions of its subclasses and disposes all of them in
 * onCleared. Every subscription goes into one CompositeDisposable. Those added with a key are also
 * tracked in a sparse array, so a later subscription with the same key replaces the earlier one.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application

import androidx.collection.SparseArrayCompat
import androidx.lifecycle.AndroidViewModel

import cz.ralranor.wdfleet3d.utils.RxUtils

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class RxViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds every subscription, keyed or not, so disposing it ends them all.
     */
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mDisposableArray: SparseArrayCompat<Disposable>? = null

    init {
        disposeSubscriptions()
        mCompositeDisposable = CompositeDisposable()
        mDisposableArray = SparseArrayCompat()
    }

    override fun onCleared() {
        disposeSubscriptions()
        super.onCleared()
    }

    // Replaces any subscription previously registered under the same key
    protected fun addSubscription(key: Int, disposable: Disposable) {
        // CompositeDisposable.remove also disposes the old subscription, so the earlier stream
        // stops before the new one is stored.
        clearDisposable(key)
        mDisposableArray?.append(key, disposable)
        addSubscription(disposable)
    }

    private fun clearDisposable(key: Int) {
        val dispose = mDisposableArray?.get(key)
        if (dispose != null) {
            mCompositeDisposable?.remove(dispose)
            mDisposableArray?.remove(key)
        }
    }

    protected fun addSubscription(disposable: Disposable) {
        mCompositeDisposable?.add(disposable)
    }

    private fun disposeSubscriptions() {
        RxUtils.dispose(mCompositeDisposable)
        mCompositeDisposable = null
        mDisposableArray?.clear()
        mDisposableArray = null
    }
}
