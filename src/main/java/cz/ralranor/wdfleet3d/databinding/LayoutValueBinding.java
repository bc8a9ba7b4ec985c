/*
 * Declares the typed field for the single value TextView of a layout, which the concrete subclass
 * fills from the inflated view tree.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutValueBinding extends ViewDataBinding {
  @NonNull
  public final TextView gridValue;

  protected LayoutValueBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView gridValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridValue = gridValue;
  }
}
