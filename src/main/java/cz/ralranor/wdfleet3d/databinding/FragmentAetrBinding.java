/*
 * Abstract binding for the fragment_aetr layout that exposes its RecyclerView, an overlay view and
 * the binding of an included lock layout as final public fields. The static inflate methods create
 * the layout and return it as this type, after which the fields are ready to use.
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

public abstract class FragmentAetrBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView fragmentAetrListLayout;

  @NonNull
  public final LayoutLockBinding lock;

  @NonNull
  public final View overlay;

  /**
   * The three views arrive already located, and the constructor only stores them in the public
   * fields.
   */
  protected FragmentAetrBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView fragmentAetrListLayout, LayoutLockBinding lock, View overlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentAetrListLayout = fragmentAetrListLayout;
    this.lock = lock;
    this.overlay = overlay;
  }

  /**
   * Uses DataBindingUtil's default component, so callers that have none to pass can use this
   * shorter form.
   */
  @NonNull
  public static FragmentAetrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.fragment_aetr into a binding; when attachToRoot is true the
   * view is added to root, and otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentAetrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAetrBinding>inflateInternal(inflater, R.layout.fragment_aetr, root, attachToRoot, component);
  }
}
