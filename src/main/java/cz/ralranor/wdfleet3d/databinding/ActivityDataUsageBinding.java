/*
 * Declares the binding type for a layout with an empty-state TextView, a RecyclerView and a nested
 * LayoutLockBinding. A subclass fixes them once through the constructor.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityDataUsageBinding extends ViewDataBinding {
  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LayoutLockBinding lock;

  /**
   * lock is a child binding, which is why the subclass shown passes 1 for _localFieldCount.
   */
  protected ActivityDataUsageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView empty, RecyclerView list, LayoutLockBinding lock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.list = list;
    this.lock = lock;
  }
}
