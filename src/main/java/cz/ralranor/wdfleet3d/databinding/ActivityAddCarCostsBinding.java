/*
 * Declares the binding type for a layout exposing a ListView, an ImageView and a nested
 * LayoutMainBarSimpleBackAcceptBinding. A subclass fills these final fields once through the
 * constructor.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAddCarCostsBinding extends ViewDataBinding {
  @NonNull
  public final ListView list;

  @NonNull
  public final LayoutMainBarSimpleBackAcceptBinding mainBar;

  @NonNull
  public final ImageView progress;

  /**
   * mainBar is a child binding, so the subclass shown passes 1 for _localFieldCount in order to
   * observe it.
   */
  protected ActivityAddCarCostsBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView list, LayoutMainBarSimpleBackAcceptBinding mainBar, ImageView progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.mainBar = mainBar;
    this.progress = progress;
  }
}
