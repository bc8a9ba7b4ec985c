/*
 * Holds the ComposeView that makes up the whole chart layout. The static inflate methods create
 * that layout through the data-binding runtime, which returns a concrete subclass.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cz.ralranor.wdfleet3d.R;

public abstract class LayoutChartForSpeedBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView chartForSpeed;

  protected LayoutChartForSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView chartForSpeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartForSpeed = chartForSpeed;
  }

  @NonNull
  public static LayoutChartForSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutChartForSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // There is no parent and no attach, so the caller adds the returned root to a container
    // itself.
    return ViewDataBinding.<LayoutChartForSpeedBinding>inflateInternal(inflater, R.layout.layout_chart_for_speed, null, false, component);
  }
}
