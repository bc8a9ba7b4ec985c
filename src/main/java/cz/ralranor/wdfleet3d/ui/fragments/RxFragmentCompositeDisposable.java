/*
 * Collects a subclass fragment's RxJava subscriptions from onCreate until onDestroy. Subscriptions
 * can be keyed by an integer request id, so that a new one disposes and replaces the older one
 * with the same id. backgroundSingle wraps a callable in a Single tied by AutoDispose to a
 * lifecycle event, records it in the shared composite, and drives the showLoading and stopLoading
 * hooks around it. Keyed subscriptions sit both in the sparse array and in the composite, and the
 * loading count relies on that.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import autodispose2.SingleSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.utils.RxUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import hu.akarnokd.rxjava3.consumers.SingleAutoDisposeConsumers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.Callable;

public abstract class RxFragmentCompositeDisposable extends Fragment {

    private CompositeDisposable mCompositeDisposable;
    private SparseArrayCompat<Disposable> mDisposableArray;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drops anything left from an earlier create of this same instance before fresh containers
        // are made.
        disposeSubscriptions();

        mCompositeDisposable = new CompositeDisposable();
        mDisposableArray = new SparseArrayCompat<Disposable>();
    }

    @Override
    public void onDestroy() {
        disposeSubscriptions();
        super.onDestroy();
    }

    protected final void addSubscription(int requestId, Disposable disposable) {
        // CompositeDisposable.remove disposes what it removes, so an earlier request with the same
        // id is cancelled, not just forgotten.
        clearDisposable(requestId);
        mDisposableArray.append(requestId, disposable);

        addSubscription(disposable);
    }

    protected final void clearDisposable(int requestId) {
        Disposable currentDisposable = mDisposableArray.get(requestId, null);
        if (currentDisposable != null) {
            mCompositeDisposable.remove(currentDisposable);
            mDisposableArray.remove(requestId);
        }
    }

    protected final void addSubscription(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    private void disposeSubscriptions() {
        RxUtils.dispose(mCompositeDisposable);
        mCompositeDisposable = null;

        if (mDisposableArray != null) {
            mDisposableArray.clear();
        }
        mDisposableArray = null;
    }

    public <T> Disposable backgroundSingle(Callable<T> onBackground, Consumer<? super T> onMain, Consumer<? super Throwable> onError) {
        return backgroundSingle(onBackground, onMain, onError, Lifecycle.Event.ON_DESTROY);
    }

    public <T> Disposable backgroundSingleView(Callable<T> onBackground, Consumer<? super T> onMain, Consumer<? super Throwable> onError) {
        // Binds to the view lifecycle, so it needs a created view, because getViewLifecycleOwner
        // throws when there is none.
        return backgroundSingle(onBackground, onMain, onError, Lifecycle.Event.ON_DESTROY, getViewLifecycleOwner());
    }

    public <T> Disposable backgroundSingle(Callable<T> onBackground, Consumer<? super T> onMain, Consumer<? super Throwable> onError, Lifecycle.Event disposeEvent) {
        return backgroundSingle(onBackground, onMain, onError, disposeEvent, this);
    }

    public <T> Disposable backgroundSingle(Callable<T> onBackground, Consumer<? super T> onMain, Consumer<? super Throwable> onError, Lifecycle.Event disposeEvent, LifecycleOwner lifecycleOwner) {
        showLoading();
        SingleSubscribeProxy<?> single = (SingleSubscribeProxy<?>) Utils.backgroundSingle(onBackground)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, disposeEvent)));
        // Both callbacks are wrapped, so a success and an error can each end the loading state.
        return SingleAutoDisposeConsumers.subscribeAutoDispose(single, mCompositeDisposable, wrapWithStopLoading(onMain), wrapWithStopLoading(onError));
    }

    private Consumer wrapWithStopLoading(Consumer consumer) {
        return o -> {
            consumer.accept(o);
            // Keyed subscriptions are counted in both containers, so the difference is the number
            // of unkeyed ones. With 3 in the composite and 1 keyed, 2 remain and loading stays
            // shown; with 2 and 1, 1 remains and stopLoading runs.
            if (mCompositeDisposable.size() - mDisposableArray.size() <= 1) {
                stopLoading();
            }
        };
    }

    protected void showLoading() {
    }

    protected void stopLoading() {
    }
}
