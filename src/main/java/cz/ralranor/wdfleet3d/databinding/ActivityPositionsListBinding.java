/*
 * Declares the positions-list screen's binding: typed references to a recycler view, a text view,
 * a main bar binding and two progress views, each assigned once by the constructor.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityPositionsListBinding extends ViewDataBinding {
  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LayoutMainBarFragmentBinding mainBarFragment;

  @NonNull
  public final ImageView progress;

  @NonNull
  public final ProgressBar progressList;

  /**
   * Each parameter is stored unchanged in the field of the same name, and the parent reserves
   * _localFieldCount observed slots.
   */
  protected ActivityPositionsListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView empty, RecyclerView list,
      LayoutMainBarFragmentBinding mainBarFragment, ImageView progress, ProgressBar progressList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.list = list;
    this.mainBarFragment = mainBarFragment;
    this.progress = progress;
    this.progressList = progressList;
  }
}
