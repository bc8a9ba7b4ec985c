/*
 * Holds final references to a layout with an ImageButton, a LinearLayout and a TextView. A
 * subclass supplies them through the protected constructor, which passes the binding component,
 * root and field count to ViewDataBinding before storing the views. None of the references change
 * after construction.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutProgressDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton progressCancel;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressText;

  /**
   * The views must be passed in this order: the ImageButton, then the LinearLayout, then the
   * TextView.
   */
  protected LayoutProgressDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton progressCancel, LinearLayout progressLayout, TextView progressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressCancel = progressCancel;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
  }
}
