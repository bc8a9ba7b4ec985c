/*
 * Declares the typed view fields of a tire row: the axle as a plain View, and each side and its
 * placeholder as LinearLayouts. The concrete subclass fills these fields and takes the binding
 * behaviour from ViewDataBinding.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTiresRowBinding extends ViewDataBinding {
  @NonNull
  public final View tiresAxle;

  @NonNull
  public final LinearLayout tiresLayoutRoot;

  @NonNull
  public final LinearLayout tiresLeftSide;

  @NonNull
  public final LinearLayout tiresLeftSidePlaceholder;

  @NonNull
  public final LinearLayout tiresRightSide;

  @NonNull
  public final LinearLayout tiresRightSidePlaceholder;

  /**
   * _localFieldCount tells ViewDataBinding how many observed fields to track, and the subclass
   * passes 0 because the row observes nothing.
   */
  protected LayoutTiresRowBinding(Object _bindingComponent, View _root, int _localFieldCount, View tiresAxle, LinearLayout tiresLayoutRoot, LinearLayout tiresLeftSide, LinearLayout tiresLeftSidePlaceholder, LinearLayout tiresRightSide, LinearLayout tiresRightSidePlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tiresAxle = tiresAxle;
    this.tiresLayoutRoot = tiresLayoutRoot;
    this.tiresLeftSide = tiresLeftSide;
    this.tiresLeftSidePlaceholder = tiresLeftSidePlaceholder;
    this.tiresRightSide = tiresRightSide;
    this.tiresRightSidePlaceholder = tiresRightSidePlaceholder;
  }
}
