// Stand-in for SingleAutoDisposeConsumers, which the served rxjava3-extensions lacks: like its SingleConsumers, but
// for AutoDispose's SingleSubscribeProxy. The consumer is added to the composite and leaves it once it terminates.
package hu.akarnokd.rxjava3.consumers;

import autodispose2.SingleSubscribeProxy;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleAutoDisposeConsumers {

  private SingleAutoDisposeConsumers() {
  }

  public static <T> Disposable subscribeAutoDispose(SingleSubscribeProxy<T> source, CompositeDisposable composite,
      Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
    ConsumerObserver<T> observer = new ConsumerObserver<>(composite, onSuccess, onError);
    composite.add(observer);
    source.subscribe(observer);
    return observer;
  }

  static final class ConsumerObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {

    private final CompositeDisposable composite;
    private final Consumer<? super T> onSuccess;
    private final Consumer<? super Throwable> onError;

    ConsumerObserver(CompositeDisposable composite, Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
      this.composite = composite;
      this.onSuccess = onSuccess;
      this.onError = onError;
    }

    @Override
    public void onSubscribe(Disposable d) {
      DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
      if (get() != DisposableHelper.DISPOSED) {
        lazySet(DisposableHelper.DISPOSED);
        composite.delete(this);
        try {
          onSuccess.accept(value);
        } catch (Throwable e) {
          Exceptions.throwIfFatal(e);
          RxJavaPlugins.onError(e);
        }
      }
    }

    @Override
    public void onError(Throwable error) {
      if (get() != DisposableHelper.DISPOSED) {
        lazySet(DisposableHelper.DISPOSED);
        composite.delete(this);
        try {
          onError.accept(error);
        } catch (Throwable e) {
          Exceptions.throwIfFatal(e);
          RxJavaPlugins.onError(new CompositeException(error, e));
        }
      } else {
        RxJavaPlugins.onError(error);
      }
    }

    @Override
    public void dispose() {
      if (DisposableHelper.dispose(this)) {
        composite.delete(this);
      }
    }

    @Override
    public boolean isDisposed() {
      return DisposableHelper.isDisposed(get());
    }
  }
}
