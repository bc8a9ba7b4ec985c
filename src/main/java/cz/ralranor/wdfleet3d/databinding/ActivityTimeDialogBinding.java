/*
 * Holds the included main-bar binding and the TimePicker of a time dialog layout, so screen code
 * reaches the bar's views through mainBar and reads the chosen time from timePicker.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.TimePicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityTimeDialogBinding extends ViewDataBinding {
  @NonNull
  public final LayoutMainBarSimpleBackAcceptBinding mainBar;

  @NonNull
  public final TimePicker timePicker;

  /**
   * mainBar then timePicker, matching slots 2 and 1 in the subclass.
   */
  protected ActivityTimeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutMainBarSimpleBackAcceptBinding mainBar, TimePicker timePicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainBar = mainBar;
    this.timePicker = timePicker;
  }
}
