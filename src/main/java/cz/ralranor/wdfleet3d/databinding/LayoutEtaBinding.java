/*
 * Holds final references to the views of a layout built from a RelativeLayout root, a LinearLayout
 * content area, a FrameLayout, three ImageViews, a TextView and a plain View named overlay. A
 * subclass supplies every view through the protected constructor. That constructor passes the
 * binding component, root and field count to ViewDataBinding first and then stores each view.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutEtaBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView etaIcon;

  @NonNull
  public final ImageView etaReload;

  @NonNull
  public final TextView etaText;

  @NonNull
  public final FrameLayout layoutStopAction;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final View overlay;

  @NonNull
  public final ImageView road;

  /**
   * overlay is typed as a plain View, so callers can use only View methods on it without a cast.
   * In the subclass shown, mainLayout is the same object passed as _root.
   */
  protected LayoutEtaBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout content, ImageView etaIcon, ImageView etaReload, TextView etaText, FrameLayout layoutStopAction, RelativeLayout mainLayout, View overlay, ImageView road) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.etaIcon = etaIcon;
    this.etaReload = etaReload;
    this.etaText = etaText;
    this.layoutStopAction = layoutStopAction;
    this.mainLayout = mainLayout;
    this.overlay = overlay;
    this.road = road;
  }
}
