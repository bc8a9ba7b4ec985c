/*
 * Gives activities a lazily created CompositeDisposable that collects Rx subscriptions and
 * disposes them in onDestroy before the superclass runs. Subscriptions can also be stored under an
 * id key, so adding a new one under the same key disposes and replaces the earlier one. After
 * destruction both containers are set to null, and a later add creates them again.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings

import androidx.annotation.IdRes
import androidx.collection.SparseArrayCompat

import autodispose2.SingleSubscribeProxy

import cz.ralranor.wdfleet3d.ui.activities.BaseLocalizedActivity
import cz.ralranor.wdfleet3d.utils.RxUtils

import hu.akarnokd.rxjava3.consumers.SingleAutoDisposeConsumers

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

abstract class BaseActivityCompositeDisposable : BaseLocalizedActivity() {
    /**
     * Created on first use and set back to null in disposeSubscriptions.
     */
    private var mCompositeDisposable: CompositeDisposable? = null
    /**
     * Maps an id key to the latest subscription added under it; every entry is also in the
     * composite.
     */
    private var mDisposableArray: SparseArrayCompat<Disposable>? = null

    override fun onDestroy() {
        disposeSubscriptions()
        super.onDestroy()
    }

    /**
     * Every add path and the disposable getter call this first, so neither container is null when
     * used.
     */
    private fun initDisposableIfNeed() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        if (mDisposableArray == null) {
            mDisposableArray = SparseArrayCompat()
        }
    }

    protected val disposable: CompositeDisposable
        get() {
            initDisposableIfNeed()
            return mCompositeDisposable!!
        }

    protected fun addSubscription(@IdRes key: Int, disposable: Disposable) {
        initDisposableIfNeed()
        // CompositeDisposable.remove also disposes the old subscription, so key 7 added twice
        // leaves only the second one running.
        val previous = mDisposableArray?.get(key)
        if (previous != null) {
            mCompositeDisposable?.remove(previous)
            mDisposableArray?.remove(key)
        }
        // The key was just removed if it existed, so append adds it without a duplicate.
        mDisposableArray?.append(key, disposable)
        // Also added to the composite, so onDestroy disposes keyed subscriptions too.
        addSubscription(disposable)
    }

    protected fun addSubscription(disposable: Disposable) {
        initDisposableIfNeed()
        mCompositeDisposable?.add(disposable)
    }

    protected fun <T : Any> addSubscription(
        source: SingleSubscribeProxy<T>,
        onSuccess: Consumer<in T>,
        onError: Consumer<in Throwable>
    ) {
        initDisposableIfNeed()
        // The composite tracks the auto-dispose consumer, so clearing it in onDestroy also cancels
        // this Single.
        mCompositeDisposable?.let {
            SingleAutoDisposeConsumers.subscribeAutoDispose(source, it, onSuccess, onError)
        }
    }

    private fun disposeSubscriptions() {
        RxUtils.dispose(mCompositeDisposable)
        mCompositeDisposable = null
        if (mDisposableArray != null) {
            mDisposableArray?.let {
                it.clear()
                it
            }
        }
        mDisposableArray = null
    }
}
