/*
 * Holds typed references to the edit dialog's views: title and message text, the message
 * container, a custom edit field, a license code view and the button row. All six are final and
 * are set once by the constructor from views the subclass locates, and nothing here reads or
 * changes them.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeEditText;
import cz.ralranor.wdfleet3d.ui.views.LicenseCodeView;

public abstract class ActivityDialogEditBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CustomSizeEditText edit;

  @NonNull
  public final LicenseCodeView licenseCodeView;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  /**
   * The parameters come in alphabetical order of the fields. The subclass must pass its casts in
   * this same order.
   */
  protected ActivityDialogEditBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout buttonLayout, CustomSizeEditText edit, LicenseCodeView licenseCodeView, LinearLayout messageLayout, TextView messageText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLayout = buttonLayout;
    this.edit = edit;
    this.licenseCodeView = licenseCodeView;
    this.messageLayout = messageLayout;
    this.messageText = messageText;
    this.titleText = titleText;
  }
}
