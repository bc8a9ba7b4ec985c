/*
 * Holds references to a layout made of a RelativeLayout root, a LinearLayout and a ProgressBar.
 * Its static bind methods attach a binding to a view already inflated from R.layout.layout_lock.
 * The one-argument bind fetches the default binding component and delegates to the two-argument
 * form. That form asks ViewDataBinding's bind for a binding of this layout id and casts the
 * result.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cz.ralranor.wdfleet3d.R;

public abstract class LayoutLockBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RelativeLayout lockLayout;

  /**
   * The subclass shown passes the root as lockLayout and 0 as the local field count, since nothing
   * is observed.
   */
  protected LayoutLockBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar loading, LinearLayout loadingLayout, RelativeLayout lockLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.lockLayout = lockLayout;
  }

  public static LayoutLockBinding bind(@NonNull View view) {
    // Uses whatever default component DataBindingUtil holds, which may be null when none has been
    // set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutLockBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding returned for this view is not a
    // LayoutLockBinding.
    return (LayoutLockBinding)bind(component, view, R.layout.layout_lock);
  }
}
