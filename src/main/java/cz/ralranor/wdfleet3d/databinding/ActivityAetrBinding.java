/*
 * Declares the binding type for a layout that exposes only one ImageView, fixed at construction.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAetrBinding extends ViewDataBinding {
  @NonNull
  public final ImageView progress;

  /**
   * The subclass shown passes 0 for _localFieldCount.
   */
  protected ActivityAetrBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
  }
}
