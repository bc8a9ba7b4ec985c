/*
 * Abstract binding exposing a RecyclerView and an ImageView from its layout as final public
 * fields, which a subclass constructor fills once.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityWorklogsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView progress;

  /**
   * The RecyclerView and ImageView arrive already found in the view tree, and this constructor
   * only stores them.
   */
  protected ActivityWorklogsBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, ImageView progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.progress = progress;
  }
}
