/*
 * Holds typed references to the date dialog's views: a date picker and the binding of the included
 * bar. Both are final and are set once by the constructor from values the subclass passes in.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import net.simonvt.datepicker.DatePicker;

public abstract class ActivityDateDialogBinding extends ViewDataBinding {
  @NonNull
  public final DatePicker datePicker;

  /**
   * This is a nested binding, not a view. The subclass forwards invalidation, the lifecycle owner
   * and pending-binding checks to it.
   */
  @NonNull
  public final LayoutMainBarSimpleBackAcceptBinding mainBar;

  protected ActivityDateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, DatePicker datePicker, LayoutMainBarSimpleBackAcceptBinding mainBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.datePicker = datePicker;
    this.mainBar = mainBar;
  }
}
