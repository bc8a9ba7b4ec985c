/*
 * Exposes the single image view of a tire placeholder, stored once by the constructor after
 * ViewDataBinding gets the component, the root and the field count.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTirePlaceholderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgTirePressure;

  protected LayoutTirePlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgTirePressure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTirePressure = imgTirePressure;
  }
}
