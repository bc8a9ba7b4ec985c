/*
 * Exposes the single RecyclerView of the left menu layout and inflates that layout into a binding.
 * Both inflate overloads end in ViewDataBinding.inflateInternal with R.layout.fragment_menu_left.
 * The shorter overload supplies the default binding component, so callers only choose a parent and
 * whether to attach to it.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cz.ralranor.wdfleet3d.R;

public abstract class FragmentMenuLeftBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView fragmentMenuListLayout;

  protected FragmentMenuLeftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView fragmentMenuListLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // The RecyclerView is the only view held; it is set once here and never replaced.
    this.fragmentMenuListLayout = fragmentMenuListLayout;
  }

  @NonNull
  public static FragmentMenuLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component may be null when none has been set; that null is passed
    // on as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout using the given binding component.
   */
  @NonNull
  public static FragmentMenuLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, LayoutInflater uses root only for layout parameters and does not
    // add the view to it.
    return ViewDataBinding.<FragmentMenuLeftBinding>inflateInternal(inflater, R.layout.fragment_menu_left, root, attachToRoot, component);
  }
}
