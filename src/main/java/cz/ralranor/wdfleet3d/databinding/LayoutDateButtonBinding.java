/*
 * Holds a RelativeLayout root and three text views for a date control: the main date text plus a
 * left and a right text. The subclasses fill these fields from the inflated tree.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutDateButtonBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDateLeft;

  @NonNull
  public final TextView textDateRight;

  /**
   * rootLayout is the view the subclasses take from slot 0, which is the root itself.
   */
  protected LayoutDateButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, TextView textDate, TextView textDateLeft, TextView textDateRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.textDate = textDate;
    this.textDateLeft = textDateLeft;
    this.textDateRight = textDateRight;
  }
}
