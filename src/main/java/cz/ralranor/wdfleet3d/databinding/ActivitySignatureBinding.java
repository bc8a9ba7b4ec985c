/*
 * Holds the included main-bar binding and the custom SignatureView of a signature layout, so
 * screen code reaches the bar's own views through mainBar and the drawing surface through
 * signatureView.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import cz.ralranor.wdfleet3d.ui.components.SignatureView;

public abstract class ActivitySignatureBinding extends ViewDataBinding {
  @NonNull
  public final LayoutMainBarSignatureBinding mainBar;

  @NonNull
  public final SignatureView signatureView;

  /**
   * Both references are stored once and never reassigned; _localFieldCount is passed to the
   * superclass unchanged.
   */
  protected ActivitySignatureBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutMainBarSignatureBinding mainBar, SignatureView signatureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainBar = mainBar;
    this.signatureView = signatureView;
  }
}
