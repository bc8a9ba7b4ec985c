/*
 * Holds the heading layout, list, and route name and description text views of the route files
 * layout as an abstract ViewDataBinding; a concrete subclass locates the views and passes them in.
 * The constructor forwards the binding component, root and observed-field count to ViewDataBinding
 * and keeps each view in a final field.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentRouteFilesBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout headingLayout;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView routeDescription;

  @NonNull
  public final TextView routeName;

  /**
   * The parameter order must match the subclass's call, since each argument is stored as given in
   * the field of the same name.
   */
  protected FragmentRouteFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout headingLayout, ListView list, TextView routeDescription, TextView routeName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headingLayout = headingLayout;
    this.list = list;
    this.routeDescription = routeDescription;
    this.routeName = routeName;
  }
}
