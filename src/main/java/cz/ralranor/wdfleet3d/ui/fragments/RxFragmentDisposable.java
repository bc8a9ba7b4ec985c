/*
 * Holds at most one RxJava subscription for a subclass fragment: adding a new one disposes the
 * previous one, and onDestroy disposes whatever is left.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import androidx.fragment.app.Fragment;

import cz.ralranor.wdfleet3d.utils.RxUtils;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class RxFragmentDisposable extends Fragment {

    private Disposable mDisposable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeSubscription();
    }

    protected final void addSubscription(Disposable disposable) {
        disposeSubscription();
        mDisposable = disposable;
    }

    private void disposeSubscription() {
        RxUtils.dispose(mDisposable);
        mDisposable = null;
    }
}
