/*
 * Holds final references to the active-route header's views: route name and description texts, an
 * activity text with its container, two image buttons for route detail and unlocking reordering,
 * and accept, reject and change-status buttons. A concrete subclass looks them up once so callers
 * use them without further lookups.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutActiveRouteHeaderBinding extends ViewDataBinding {
  @NonNull
  public final Button acceptButton;

  @NonNull
  public final LinearLayout activityLayout;

  @NonNull
  public final TextView activityText;

  @NonNull
  public final Button changeStatusButton;

  @NonNull
  public final Button rejectButton;

  @NonNull
  public final TextView routeDescription;

  @NonNull
  public final ImageButton routeDetailButton;

  @NonNull
  public final ImageButton routeDetailUnlockReorderingButton;

  @NonNull
  public final LinearLayout routeLayout;

  @NonNull
  public final TextView routeName;

  /**
   * Parameters come in alphabetical field order, which differs from the slot order of the
   * subclass's ID table, so each view must be passed to its matching parameter by name, not by its
   * position in the layout.
   */
  protected LayoutActiveRouteHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, Button acceptButton, LinearLayout activityLayout, TextView activityText, Button changeStatusButton, Button rejectButton, TextView routeDescription, ImageButton routeDetailButton, ImageButton routeDetailUnlockReorderingButton, LinearLayout routeLayout, TextView routeName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.activityLayout = activityLayout;
    this.activityText = activityText;
    this.changeStatusButton = changeStatusButton;
    this.rejectButton = rejectButton;
    this.routeDescription = routeDescription;
    this.routeDetailButton = routeDetailButton;
    this.routeDetailUnlockReorderingButton = routeDetailUnlockReorderingButton;
    this.routeLayout = routeLayout;
    this.routeName = routeName;
  }
}
