/*
 * Contract for shared Brilabex SDK state. In BrilabexApiObservable, lifecycle and event writes go
 * through serialized subjects, and command disposables are tracked per type, with every add,
 * remove or clear republishing the command count.
 */
package cz.ralranor.wdfleet3d.brilabex;

import cz.ralranor.wdfleet3d.model.CancelAction;
import cz.ralranor.wdfleet3d.model.Progress;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * Shared Brilabex SDK state: lifecycle state, event stream, progress display, schedulers and running
 * commands tracked per command type.
 */
public interface IBrilabexApiObservable {
    void showBrilabexProgress();
    void showBrilabexProgress(String text, CancelAction cancelAction);
    void hideBrilabexProgress();
    void startPrepareBrilabex();
    boolean wasBrilabexApiStarted();
    void markToFinishedBrilabex();
    boolean isBrilabexApiFinished();
    Subject<BrilabexEvent> getBrilabexEventBehaviorSubject();
    Subject<BrilabexState> getBrilabexStartedBehaviorSubject();
    Subject<Integer> getBrilabexCommandCountBehaviorSubject();
    Subject<Boolean> getBrilabexCommandInProgress();
    void setBrilabexCommandInProgress(boolean inProgress);
    boolean getBrilabexCommandInProgressValue();
    void markToStartingBrilabex();
    void markToFinishingBrilabex();
    Flowable<BrilabexEvent> getBrilabexEventFlowable();
    Scheduler getBrilabexScheduler();
    Scheduler getSequentialScheduler();
    int getBrilabexCommandCount();
    /**
     * The disposable is kept both in its type's list and in the global set that the command count
     * is taken from.
     */
    void addDisposable(Disposable disposable, BrilabexSdkCommand.Type type);
    void removeDisposable(Disposable disposable, BrilabexSdkCommand.Type type);
    /**
     * Disposes every command of the type except skipDisposable, which stays counted but leaves the
     * type's list.
     */
    void removeAllDisposableForType(BrilabexSdkCommand.Type type, Disposable skipDisposable);
    void clearBrilabexApiCommands();
    Subject<Progress> getBrilabexCommandShowProgress();
}
