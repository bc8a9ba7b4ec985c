/*
 * Runs a subclass's Brilabex SDK call once the Brilabex API is reported started, then calls
 * postExecute on the main thread. start subscribes to the started-state subject. On the first
 * STARTED it shows progress, flags a command as in progress and calls execSdkCommand on the
 * Brilabex scheduler. When that inner step ends, progress is hidden if no command is counted, and
 * the result or error leads to postExecute. The subscription is kept in disposable and registered
 * with brilabexApiObservable under the command's Type until cleanUpDisposable removes it.
 */
package cz.ralranor.wdfleet3d.brilabex;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.model.Progress;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class BrilabexSdkCommand {

    /**
     * Holds the subscription made in start so cleanUpDisposable can remove it from
     * brilabexApiObservable; it is null before start and after cleanup.
     */
    protected Disposable disposable;

    private final ISygiCommandCallback mContext;
    /**
     * Passed with the disposable to both addDisposable and removeDisposable, so a command is added
     * and removed under the same Type.
     */
    private final Type mType;

    @Inject
    IBrilabexApiObservable brilabexApiObservable;

    /**
     * Injection runs here, so brilabexApiObservable is set before any subclass constructor body runs.
     */
    protected BrilabexSdkCommand(ISygiCommandCallback context, Type type) {
        mContext = context;
        mType = type;
        FleetApp.getComponent(context.getRealContext()).inject(this);
    }

    protected BrilabexSdkCommand(ISygiCommandCallback context) {
        this(context, Type.DEFAULT);
    }

    /**
     * Runs {@link #execSdkCommand()} while the Brilabex command is flagged as in progress.
     *
     * @return always true
     */
    private boolean execSdkCommandCall() {
        Timber.d("execSdkCommandCall() %s", this);
        // The finally resets the in-progress flag even when execSdkCommand throws; the exception
        // then reaches onError, which still calls postExecute.
        try {
            brilabexApiObservable.setBrilabexCommandInProgress(true);
            execSdkCommand();
        } finally {
            brilabexApiObservable.setBrilabexCommandInProgress(false);
        }
        return true;
    }

    /**
     * Does nothing by default; subclasses put the Brilabex call here, and it runs on the scheduler
     * returned by getBrilabexScheduler.
     */
    public void execSdkCommand() {
        // CISTE VIRTUAL
    }

    /**
     * Reached on the main thread after both success and error.
     */
    public void postExecute() {
        Timber.d("postExecute() %s", this);
    }

    private void onSuccess(Boolean result) {
        Timber.d("onSuccess()  %s %b", this, result);
        postExecute();
    }

    private void onError(Throwable throwable) {
        Timber.e(throwable, "onError() %s", this);
        postExecute();
    }

    @SuppressWarnings("WeakerAccess")
    public final void start() {
        Timber.d("start() %s", this);

        // Only STARTING and STARTED pass the filter, and any emits true at the first STARTED,
        // which triggers one run of the command. The emitted value itself is not used by the
        // flatMap.
        Disposable subscribed = disposable = brilabexApiObservable.getBrilabexStartedBehaviorSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(state -> {
                    // A FINISHING state removes this subscription from brilabexApiObservable and
                    // sets disposable to null.
                    if (state == BrilabexState.FINISHING) {
                        cleanUpDisposable();
                    }
                })
                .filter(state -> state == BrilabexState.STARTING || state == BrilabexState.STARTED)
                .doOnNext(state -> {
                })
                .any(state -> state == BrilabexState.STARTED)
                .flatMap(value -> Single.just(value)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(brilabexApiObservable.getBrilabexScheduler())
                        .map(dummyValue -> {
                            // runs the command on the Brilabex scheduler
                            brilabexApiObservable.showBrilabexProgress();
                            // Progress is shown before the command runs, and the returned true
                            // becomes the Single's success value.
                            return execSdkCommandCall();
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(subscription -> {
                        })
                        .doFinally(() -> {
                            // Runs after success, error or disposal of the inner Single. If the
                            // API was not started, the cancel action of the current Progress, if
                            // any, is invoked; Progress(false) is used when the observable
                            // completes empty.
                            if (!brilabexApiObservable.wasBrilabexApiStarted()) {
                                Progress progress = brilabexApiObservable.getBrilabexCommandShowProgress().blockingFirst(new Progress(false));
                                if (progress != null && progress.getCancelAction() != null) {
                                    progress.getCancelAction().cancel();
                                }
                            }
                            // Progress is hidden only when no command is counted, so overlapping
                            // commands keep it visible.
                            if (brilabexApiObservable.getBrilabexCommandCount() == 0) {
                                brilabexApiObservable.hideBrilabexProgress();
                            }
                        }))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> cleanUpDisposable())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {

                    @Override
                    public void onSuccess(Boolean result) {
                        BrilabexSdkCommand.this.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        BrilabexSdkCommand.this.onError(throwable);
                    }
                });
        // Registered after subscribeWith returns, under this command's Type.
        brilabexApiObservable.addDisposable(subscribed, mType);
    }

    public ISygiCommandCallback getContext() {
        return mContext;
    }

    private void cleanUpDisposable() {
        brilabexApiObservable.removeDisposable(disposable, mType);
        disposable = null;
    }

    public enum Type {

        DEFAULT,

        ETA
    }
}
