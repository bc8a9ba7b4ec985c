/*
 * Holds the LinearLayout container and title text of a dialog title layout, filled by a concrete
 * subclass; the container is the layout's root.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutDialogSimpleSelectTitleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Only the first three arguments go to ViewDataBinding.
   */
  protected LayoutDialogSimpleSelectTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout titleLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLayout = titleLayout;
    this.titleText = titleText;
  }
}
