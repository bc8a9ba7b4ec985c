/*
 * Declares the binding type for a layout with a LinearLayout, a TextView and a nested
 * LayoutLockBinding. A subclass supplies all three once through the constructor.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityChangeDriverBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LayoutLockBinding lock;

  @NonNull
  public final TextView titleText;

  /**
   * lock is a child binding, so the subclass shown passes 1 for _localFieldCount to observe it.
   */
  protected ActivityChangeDriverBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout, LayoutLockBinding lock, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.lock = lock;
    this.titleText = titleText;
  }
}
