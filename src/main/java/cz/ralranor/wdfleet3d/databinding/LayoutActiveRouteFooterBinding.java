/*
 * Exposes the footer's RelativeLayout root and its overlay view as final fields, filled by a
 * concrete subclass from the inflated tree.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutActiveRouteFooterBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final View overlay;

  /**
   * Both views arrive already found, and only the remaining arguments go to ViewDataBinding.
   */
  protected LayoutActiveRouteFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout mainLayout, View overlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainLayout = mainLayout;
    this.overlay = overlay;
  }
}
