/*
 * Holds final references to the views of a list-item layout: a LinearLayout container, one
 * ImageView and six TextViews. A subclass finds the views and hands each one to the protected
 * constructor. That constructor passes the binding component, root and local field count up to
 * ViewDataBinding before storing the views, so the references do not change after construction.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutDriverworkItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAetr;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final TextView textAetr;

  @NonNull
  public final TextView textDateFrom;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textDriver;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textPlaceFrom;

  /**
   * _localFieldCount is how many observable fields the binding watches; the subclass shown passes
   * 0. The view arguments must arrive in exactly this parameter order.
   */
  protected LayoutDriverworkItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageAetr, LinearLayout layoutMain, TextView textAetr, TextView textDateFrom, TextView textDistance, TextView textDriver, TextView textDuration, TextView textPlaceFrom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAetr = imageAetr;
    this.layoutMain = layoutMain;
    this.textAetr = textAetr;
    this.textDateFrom = textDateFrom;
    this.textDistance = textDistance;
    this.textDriver = textDriver;
    this.textDuration = textDuration;
    this.textPlaceFrom = textPlaceFrom;
  }
}
