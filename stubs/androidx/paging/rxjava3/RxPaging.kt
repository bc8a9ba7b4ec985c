/*
 * Stand-in for androidx.paging:paging-rxjava3 (not served here): RxPagingSource, Pager.flowable and
 * Flowable<PagingData>.cachedIn, bridged to the coroutine paging API of paging-common.
 */
@file:JvmName("PagingRx")

package androidx.paging.rxjava3

import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

abstract class RxPagingSource<Key : Any, Value : Any> : PagingSource<Key, Value>() {

    abstract fun loadSingle(params: LoadParams<Key>): Single<LoadResult<Key, Value>>

    final override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> =
        suspendCancellableCoroutine { continuation ->
            val disposable = loadSingle(params).subscribe(
                { continuation.resume(it) },
                { continuation.resumeWithException(it) })
            continuation.invokeOnCancellation { disposable.dispose() }
        }
}

val <Key : Any, Value : Any> Pager<Key, Value>.flowable: Flowable<PagingData<Value>>
    get() = flow.conflate().toFlowable()

fun <T : Any> Flowable<PagingData<T>>.cachedIn(scope: CoroutineScope): Flowable<PagingData<T>> =
    callbackFlow {
        val disposable = subscribe({ trySend(it) }, { close(it) }, { close() })
        awaitClose { disposable.dispose() }
    }.cachedIn(scope).toFlowable()

/**
 * With BackpressureStrategy.LATEST a slow subscriber loses all but the newest pending item, unlike
 * kotlinx-coroutines-rx3's asFlowable, which suspends the collector until the subscriber requests
 * more.
 */
private fun <T : Any> Flow<T>.toFlowable(): Flowable<T> =
    Flowable.create({ emitter ->
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            try {
                collect { emitter.onNext(it) }
                emitter.onComplete()
            } catch (e: Throwable) {
                emitter.tryOnError(e)
            }
        }
        emitter.setCancellable { job.cancel() }
    }, BackpressureStrategy.LATEST)
