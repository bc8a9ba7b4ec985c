/*
 * Holds the single RecyclerView of the right menu layout in a public final field. The subclass
 * constructor sets it once, and the class declares only this field and that constructor.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentMenuRightBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView fragmentMenuListLayout;

  protected FragmentMenuRightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView fragmentMenuListLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentMenuListLayout = fragmentMenuListLayout;
  }
}
