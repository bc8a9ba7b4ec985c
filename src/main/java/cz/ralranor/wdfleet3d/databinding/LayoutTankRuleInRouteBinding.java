/*
 * Declares a binding type for the tank rule layout that exposes no view fields and only forwards
 * its constructor arguments to ViewDataBinding.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTankRuleInRouteBinding extends ViewDataBinding {
  protected LayoutTankRuleInRouteBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
