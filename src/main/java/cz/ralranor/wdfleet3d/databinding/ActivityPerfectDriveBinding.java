/*
 * Declares the perfect-drive screen's binding: typed references to a view animator with three
 * included layouts (waiting, list, disabled), a main bar, a progress image and the coordinator
 * root, each assigned once by the constructor.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPerfectDriveBinding extends ViewDataBinding {
  @NonNull
  public final LayoutPerfectDriveDisabledBinding layoutDisabled;

  @NonNull
  public final LayoutPerfectDriveListBinding layoutList;

  @NonNull
  public final LayoutPerfectDriveWaitingBinding layoutWaiting;

  @NonNull
  public final LayoutMainBarFragmentBinding mainBarFragment;

  @NonNull
  public final ImageView progress;

  /**
   * The coordinator root, which the subclass takes from slot 0.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final ViewAnimator viewAnimator;

  /**
   * Nested bindings and views arrive in alphabetical parameter order, which differs from the slot
   * order the subclass reads them from.
   */
  protected ActivityPerfectDriveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutPerfectDriveDisabledBinding layoutDisabled,
      LayoutPerfectDriveListBinding layoutList, LayoutPerfectDriveWaitingBinding layoutWaiting,
      LayoutMainBarFragmentBinding mainBarFragment, ImageView progress, CoordinatorLayout root,
      ViewAnimator viewAnimator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutDisabled = layoutDisabled;
    this.layoutList = layoutList;
    this.layoutWaiting = layoutWaiting;
    this.mainBarFragment = mainBarFragment;
    this.progress = progress;
    this.root = root;
    this.viewAnimator = viewAnimator;
  }
}
