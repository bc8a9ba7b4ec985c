package cz.ralranor.wdfleet3d.utils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.Callable
import timber.log.Timber

/**
 * Wraps common RxJava chores. It disposes a subscription only while it is still active, and tells
 * whether a subscription slot is free to reuse. It also wraps a Callable as an Observable that
 * emits one value and completes, and logs any failure.
 */
object RxUtils {
    /**
     * Dispose RxJava subscription in case it's available
     */
    @JvmStatic
    fun dispose(disposable: Disposable?) {
        if (disposable?.isDisposed == false) disposable.dispose()
    }

    /**
     * Return true in case of disposable is possible to be replaced
     */
    @JvmStatic
    fun isFinished(disposable: Disposable?): Boolean = disposable == null || disposable.isDisposed

    @JvmStatic
    fun <T : Any> fromCallableSafe(
        callable: Callable<T>,
        consumer: Consumer<Throwable>?
    ): Observable<T> = Observable.create { subscriber ->
        try {
            subscriber.onNext(callable.call())
        } catch (e: Throwable) {
            Timber.e(e, "Some exception in safe call!")
            // Once the downstream has disposed, the error cannot be delivered, so it is passed to
            // the optional consumer instead.
            if (subscriber.isDisposed) consumer?.accept(e) else subscriber.tryOnError(e)
        } finally {
            // If onError was already emitted, the emitter ignores this onComplete, so each
            // subscriber sees exactly one terminal event.
            subscriber.onComplete()
        }
    }
}
