/*
 * Tracks whether the whole app process is in the foreground or the background. After init
 * registers an observer with ProcessLifecycleOwner, the process-level onStart and onStop push
 * FOREGROUND and BACKGROUND into a BehaviorSubject. state and getStateForApi read its latest
 * value.
 */
package cz.ralranor.wdfleet3d.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import timber.log.Timber

class ForegroundWatcher {

    enum class State {
        FOREGROUND,
        BACKGROUND
    }

    private val processLifeCycleListener = AppProcessLifeCycleListener()

    /**
     * The subject starts as BACKGROUND, so that is what state reads before init runs or before the
     * first onStart.
     */
    private val subjectApp = BehaviorSubject.createDefault(State.BACKGROUND)
    private val observableApp: Observable<State> = subjectApp.hide()

    fun init() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifeCycleListener)
    }

    val state: State?
        get() = subjectApp.value

    // 1 means the app is in background, 0 in foreground
    fun getStateForApi(): Int = when (state) {
        // The null branch makes the when over a nullable value exhaustive and maps it to
        // background.
        State.BACKGROUND, null -> 1
        State.FOREGROUND -> 0
    }

    inner class AppProcessLifeCycleListener : DefaultLifecycleObserver {

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            onAppBackground()
        }

        private fun onAppBackground() {
            Timber.d("App is in background")
            subjectApp.onNext(State.BACKGROUND)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            onAppForeground()
        }

        private fun onAppForeground() {
            Timber.d("App is in foreground")
            subjectApp.onNext(State.FOREGROUND)
        }
    }
}
