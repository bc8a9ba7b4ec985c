/*
 * Holds typed references for the simple selection dialog: the content container, the relative
 * layout passed as the root-layout field, and the binding of the included title layout. All three
 * are final and are assigned once by the constructor.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityDialogSimpleSelectBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The subclass fills this from slot 0, so it is the same view as the binding's root.
   */
  @NonNull
  public final RelativeLayout dialogSimpleRootLayout;

  /**
   * This is a nested binding. Invalidation, pending checks and the lifecycle owner are passed on
   * to it by the subclass.
   */
  @NonNull
  public final LayoutDialogSimpleSelectTitleBinding titleBinding;

  protected ActivityDialogSimpleSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout, RelativeLayout dialogSimpleRootLayout, LayoutDialogSimpleSelectTitleBinding titleBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.dialogSimpleRootLayout = dialogSimpleRootLayout;
    this.titleBinding = titleBinding;
  }
}
