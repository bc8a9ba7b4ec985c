/*
 * Declares the binding type for a layout that exposes an empty-state TextView, a ListView and a
 * progress ImageView as final fields. A subclass locates the views and passes them in once.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAccessoryListBinding extends ViewDataBinding {
  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  @NonNull
  public final ImageView progress;

  /**
   * The subclass shown passes 0 for _localFieldCount because it observes nothing.
   */
  protected ActivityAccessoryListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView empty, ListView list, ImageView progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.list = list;
    this.progress = progress;
  }
}
