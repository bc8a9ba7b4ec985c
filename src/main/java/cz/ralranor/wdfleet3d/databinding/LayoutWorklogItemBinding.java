/*
 * Declares typed fields for the four TextViews of a worklog item: a number, start and end dates,
 * and a distance. The concrete subclass fills these fields from the inflated item.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutWorklogItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateFromText;

  @NonNull
  public final TextView dateToText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView worklogNoText;

  /**
   * The arguments arrive in alphabetical order of field name, not in the order in which the
   * subclass's id table numbers them.
   */
  protected LayoutWorklogItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView dateFromText, TextView dateToText, TextView distanceText, TextView worklogNoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateFromText = dateFromText;
    this.dateToText = dateToText;
    this.distanceText = distanceText;
    this.worklogNoText = worklogNoText;
  }
}
