/*
 * Declares the binding type for a layout that holds two RelativeLayouts, a FrameLayout, a
 * ProgressBar and a nested LayoutProgressDetailBinding. A subclass locates these in the inflated
 * tree and fixes them through the constructor.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityActiveRouteBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout detailFrameParent;

  @NonNull
  public final FrameLayout masterFrame;

  @NonNull
  public final ProgressBar progressBrilabex;

  @NonNull
  public final LayoutProgressDetailBinding progressDetail;

  /**
   * In both subclasses this holds bindings slot 0, the layout's top-level view.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * progressDetail is a child binding rather than a view. Both subclasses pass _localFieldCount 1
   * so its changes can be observed in slot 0.
   */
  protected ActivityActiveRouteBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout detailFrameParent, FrameLayout masterFrame, ProgressBar progressBrilabex, LayoutProgressDetailBinding progressDetail, RelativeLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailFrameParent = detailFrameParent;
    this.masterFrame = masterFrame;
    this.progressBrilabex = progressBrilabex;
    this.progressDetail = progressDetail;
    this.root = root;
  }
}
