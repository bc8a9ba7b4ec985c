/*
 * Holds references to one or two RatingBars, and a subclass supplies them through the protected
 * constructor. The second RatingBar may be absent, so callers must check it for null.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.RatingBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutPerfectDrivePartStarBinding extends ViewDataBinding {
  @NonNull
  public final RatingBar perfectDriveItemRate;

  /**
   * LayoutPerfectDrivePartStarBindingImpl passes null here, so this field is null whenever that
   * subclass is used.
   */
  @Nullable
  public final RatingBar perfectDriveItemRate2;

  protected LayoutPerfectDrivePartStarBinding(Object _bindingComponent, View _root, int _localFieldCount, RatingBar perfectDriveItemRate, RatingBar perfectDriveItemRate2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.perfectDriveItemRate = perfectDriveItemRate;
    this.perfectDriveItemRate2 = perfectDriveItemRate2;
  }
}
