package cz.ralranor.wdfleet3d.ui.activities;

import cz.ralranor.wdfleet3d.utils.RxUtils;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base class for Activities using Rx to do some async work
 * Unsubscribe if called onDestroy
 */
public abstract class BaseActivityDisposable extends BaseLocalizedActivity  {

    private Disposable mSubscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so any work still running is disposed when the activity is
        // torn down.
        disposeSubscription();
    }

    /**
     * Holds one subscription at a time: adding a new one first disposes the previous one.
     */
    protected final void addSubscription(Disposable subscription) {
       disposeSubscription();
        mSubscription = subscription;
    }

    private void disposeSubscription() {
        RxUtils.dispose(mSubscription);
        mSubscription = null;
    }
}
