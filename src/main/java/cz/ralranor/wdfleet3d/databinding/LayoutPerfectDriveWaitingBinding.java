/*
 * Holds final references to two TextViews and a Material CircularProgressIndicator, supplied by a
 * subclass through the protected constructor. The root view is not exposed here, so subclasses
 * keep it themselves. The constructor passes the binding component, root and field count up to
 * ViewDataBinding before storing the views.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class LayoutPerfectDriveWaitingBinding extends ViewDataBinding {
  @NonNull
  public final TextView textTachografWaiting;

  @NonNull
  public final CircularProgressIndicator textTachografWaitingProgress;

  @NonNull
  public final TextView textTachografWaitingTimer;

  /**
   * Views must arrive in this order: the first TextView, the progress indicator, then the timer
   * TextView; the subclasses shown take them from slots 1, 3 and 2.
   */
  protected LayoutPerfectDriveWaitingBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textTachografWaiting, CircularProgressIndicator textTachografWaitingProgress, TextView textTachografWaitingTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textTachografWaiting = textTachografWaiting;
    this.textTachografWaitingProgress = textTachografWaitingProgress;
    this.textTachografWaitingTimer = textTachografWaitingTimer;
  }
}
