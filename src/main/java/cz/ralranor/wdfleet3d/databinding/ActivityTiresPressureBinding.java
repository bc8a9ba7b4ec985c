/*
 * Holds two nested layout bindings, one for a disabled state and one for a list, together with a
 * progress ImageView and a ViewAnimator; the subclass constructor sets all four once.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityTiresPressureBinding extends ViewDataBinding {
  @NonNull
  public final LayoutTiresPressureDisabledBinding layoutDisabled;

  /**
   * Built by the subclass from a plain view with bind, not as a contained child, so this binding's
   * invalidate and rebind calls do not reach it.
   */
  @NonNull
  public final LayoutTiresPressureListBinding layoutList;

  @NonNull
  public final ImageView progress;

  @NonNull
  public final ViewAnimator viewAnimator;

  /**
   * layoutList is passed as null when the subclass finds no view in its slot 2.
   */
  protected ActivityTiresPressureBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutTiresPressureDisabledBinding layoutDisabled, LayoutTiresPressureListBinding layoutList, ImageView progress, ViewAnimator viewAnimator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutDisabled = layoutDisabled;
    this.layoutList = layoutList;
    this.progress = progress;
    this.viewAnimator = viewAnimator;
  }
}
