/*
 * Holds typed references to a filterable list layout: an AppBarLayout with a SearchView, a
 * LinearLayout row with its TextView, an empty-state TextView, a RecyclerView and a progress
 * ImageView. Every field is final and set once by the subclass constructor, so screen code reads
 * them instead of looking the views up by id.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityTankRulesListBinding extends ViewDataBinding {
  @NonNull
  public final TextView empty;

  /**
   * This is the androidx appcompat SearchView, not the platform class, so callers must use
   * appcompat's listener types.
   */
  @NonNull
  public final SearchView filterEdit;

  @NonNull
  public final AppBarLayout layoutTextFilter;

  /**
   * A RecyclerView rather than a ListView, so it needs a layout manager and a RecyclerView.Adapter
   * to show items.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView progress;

  @NonNull
  public final LinearLayout tkmLayout;

  @NonNull
  public final TextView tkmText;

  /**
   * The seven views arrive in field order, which differs from their slot numbers in the subclass:
   * empty is slot 5 and filterEdit slot 2, for example.
   */
  protected ActivityTankRulesListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView empty, SearchView filterEdit, AppBarLayout layoutTextFilter, RecyclerView list, ImageView progress, LinearLayout tkmLayout, TextView tkmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.filterEdit = filterEdit;
    this.layoutTextFilter = layoutTextFilter;
    this.list = list;
    this.progress = progress;
    this.tkmLayout = tkmLayout;
    this.tkmText = tkmText;
  }
}
