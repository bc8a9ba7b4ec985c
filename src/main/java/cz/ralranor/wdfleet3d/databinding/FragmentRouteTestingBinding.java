/*
 * Exposes the scroll container and text view of a route-testing layout as final fields that a
 * concrete subclass fills from the inflated tree.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentRouteTestingBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView text;

  /**
   * The two views arrive already found, and this constructor only forwards the other arguments to
   * ViewDataBinding.
   */
  protected FragmentRouteTestingBinding(Object _bindingComponent, View _root, int _localFieldCount, NestedScrollView scroll, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scroll = scroll;
    this.text = text;
  }
}
