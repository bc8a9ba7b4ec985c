/*
 * Declares the navigation screen's binding as typed references to its views and included layouts,
 * each set once by the constructor from the values the subclass supplies.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityNavigationBinding extends ViewDataBinding {
  @NonNull
  public final LayoutMainBarFragmentContainerBinding mainBarFragment;

  @NonNull
  public final FrameLayout navigationFragment;

  @NonNull
  public final LayoutProgressDetailBinding progressDetail;

  @NonNull
  public final ProgressBar progressBrilabex;

  /**
   * _localFieldCount tells the parent how many observed slots to reserve; the subclass passes 1.
   */
  protected ActivityNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutMainBarFragmentContainerBinding mainBarFragment, FrameLayout navigationFragment,
      LayoutProgressDetailBinding progressDetail, ProgressBar progressBrilabex) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainBarFragment = mainBarFragment;
    this.navigationFragment = navigationFragment;
    this.progressDetail = progressDetail;
    this.progressBrilabex = progressBrilabex;
  }
}
