/*
 * Runs caller-supplied sync lambdas repeatedly on an RxJava interval, one subscription per
 * scheduling call. schedulePeriodicWork sends each job either to a tag-keyed map, which holds at
 * most one subscription per tag, or to a shared CompositeDisposable for untagged jobs. Both paths
 * build the stream in createDisposableCall. cancelWorkByTag stops one tagged job and cancelAllWork
 * stops all of them. The map is a plain HashMap with no locking of its own.
 */
package cz.ralranor.wdfleet3d.services.work

import android.annotation.SuppressLint
import android.app.Application
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class PeriodicWorkManager(private val app: Application) {

    private val mDisposablesWithoutTag = CompositeDisposable()
    /**
     * An entry may hold a subscription that has already terminated, which is why
     * schedulePeriodicWork checks isDisposed before deciding whether to reuse the slot.
     */
    private val mDisposablesWithTag = HashMap<String, Disposable>()

    @SuppressLint("CheckResult")
    fun schedulePeriodicWork(
        period: Long,
        timeUnit: TimeUnit,
        tag: String? = null,
        replace: Boolean = false,
        sync: () -> Unit
    ) {
        Timber.d("Start periodic work with Tag{%s} Period %s TimeUnit %s ", tag, period, timeUnit)
        // For a known tag with replace false and a live job, the old job keeps running and the new
        // sync is ignored. With replace true, the old stream is disposed before a new one is
        // stored under the same key.
        if (tag != null) {
            val job = mDisposablesWithTag[tag]
            if (job != null) {
                if (replace) {
                    Timber.d("Disposed old periodic work")
                    job.dispose()
                    scheduleWithTag(tag, period, timeUnit, sync)
                } else if (job.isDisposed) {
                    scheduleWithTag(tag, period, timeUnit, sync)
                }
                return
            }
            scheduleWithTag(tag, period, timeUnit, sync)
            return
        }
        scheduleWithoutTag(period, timeUnit, sync)
    }

    @SuppressLint("CheckResult")
    private fun scheduleWithTag(tag: String, period: Long, unit: TimeUnit, sync: () -> Unit) {
        Timber.d("Scheduled new periodic work with Tag")
        mDisposablesWithTag[tag] = createDisposableCall(period, unit, tag, sync)
    }

    @SuppressLint("CheckResult")
    private fun scheduleWithoutTag(period: Long, unit: TimeUnit, sync: () -> Unit) {
        Timber.d("Scheduled new periodic work without Tag")
        mDisposablesWithoutTag.add(createDisposableCall(period, unit, null, sync))
    }

    @SuppressLint("CheckResult")
    private fun createDisposableCall(
        period: Long,
        unit: TimeUnit,
        tag: String?,
        sync: () -> Unit
    ): Disposable {
        // An initial delay of 0 fires the first sync at once, then once every period. The sync
        // itself runs on the thread that delivers the tick, the computation scheduler given to
        // interval. Only the subscribe callbacks are moved to the main thread.
        return Flowable
            .interval(0, period, unit, Schedulers.computation())
            .onBackpressureDrop()
            // one sync at a time; ticks arriving while a sync runs are dropped
            .flatMap({
                Flowable.fromCallable {
                    Timber.d("Sync periodic work Tag{%s}", tag)
                    sync()
                }.onErrorResumeNext { t: Throwable? ->
                    Timber.e(t, "Error in sync of periodic work Tag{%s}", tag)
                    // Turning a failed sync into an empty result keeps the outer interval alive.
                    // Without this, the first throwing sync would terminate the whole periodic
                    // job.
                    Flowable.empty()
                }
            }, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pair ->
                    Timber.d("onNext Finished periodic work Tag{%s}, %s", tag, pair)
                },
                { th ->
                    Timber.e(th, "onError periodic work Tag{%s}", tag)
                }
            )
    }

    fun cancelWorkByTag(tag: String) {
        Timber.d("Cancel periodic work by Tag{%s}", tag)
        // Disposing and then removing frees the tag for a fresh schedule. An unknown tag is a
        // no-op.
        mDisposablesWithTag[tag]?.dispose()
        mDisposablesWithTag.remove(tag)
    }

    fun cancelAllWork() {
        Timber.d("Cancel periodic work All")
        // An explicit iterator lets entries be removed while walking the map without a
        // ConcurrentModificationException.
        val iterator = mDisposablesWithTag.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            Timber.d("Cancel periodic work entry with Tag{%s}", entry.key)
            entry.value.dispose()
            iterator.remove()
        }
        // clear disposes every untagged job but leaves the composite usable for later additions,
        // unlike dispose.
        mDisposablesWithoutTag.clear()
    }
}
