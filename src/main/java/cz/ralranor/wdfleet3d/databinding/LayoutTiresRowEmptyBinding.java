/*
 * Declares the one typed view field of an empty tire row, its LinearLayout root, which the
 * concrete subclass supplies together with the observed-field count.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTiresRowEmptyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout tiresLayoutRoot;

  protected LayoutTiresRowEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout tiresLayoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tiresLayoutRoot = tiresLayoutRoot;
  }
}
