/*
 * Abstract binding for a layout with a ListView and an included back/accept bar binding, both held
 * as final public fields that a subclass constructor sets once.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityVoiceDialogSelectBinding extends ViewDataBinding {
  @NonNull
  public final ListView list;

  @NonNull
  public final LayoutMainBarSimpleBackAcceptBinding mainBar;

  /**
   * _localFieldCount is forwarded to the base class as the number of observed fields the subclass
   * keeps.
   */
  protected ActivityVoiceDialogSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView list, LayoutMainBarSimpleBackAcceptBinding mainBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.mainBar = mainBar;
  }
}
