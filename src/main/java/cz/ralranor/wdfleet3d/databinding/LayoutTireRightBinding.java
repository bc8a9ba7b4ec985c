/*
 * Holds typed references to a right-side tire view: the tire and selection images, the
 * RelativeLayout root, and the pressure and temperature texts. Its members match LayoutTireBinding
 * one for one, but the two types are separate, so code written for one cannot take the other.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTireRightBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgTire;

  @NonNull
  public final ImageView imgTireSelection;

  @NonNull
  public final RelativeLayout layoutTireRoot;

  @NonNull
  public final TextView textTirePressure;

  @NonNull
  public final TextView textTireTemp;

  /**
   * Every field must be supplied here, because no other code assigns them.
   */
  protected LayoutTireRightBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgTire, ImageView imgTireSelection, RelativeLayout layoutTireRoot, TextView textTirePressure, TextView textTireTemp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTire = imgTire;
    this.imgTireSelection = imgTireSelection;
    this.layoutTireRoot = layoutTireRoot;
    this.textTirePressure = textTirePressure;
    this.textTireTemp = textTireTemp;
  }
}
