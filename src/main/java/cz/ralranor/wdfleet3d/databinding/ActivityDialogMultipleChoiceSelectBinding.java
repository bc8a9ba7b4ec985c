/*
 * Holds typed references for the multiple-choice dialog: a content container and the binding of
 * the included back/accept bar. Both are set once by the constructor, and the bar is a nested
 * binding rather than a plain view.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityDialogMultipleChoiceSelectBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The subclass forwards invalidation, the lifecycle owner and pending checks to this nested
   * binding.
   */
  @NonNull
  public final LayoutMainBarSimpleBackAcceptBinding mainBar;

  protected ActivityDialogMultipleChoiceSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout, LayoutMainBarSimpleBackAcceptBinding mainBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.mainBar = mainBar;
  }
}
