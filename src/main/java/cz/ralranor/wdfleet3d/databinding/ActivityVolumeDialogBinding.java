/*
 * Abstract binding for a volume layout that exposes, as final public fields, an included
 * back/accept bar binding, two image buttons and a text view. A subclass constructor sets these
 * fields once from the views it finds.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityVolumeDialogBinding extends ViewDataBinding {
  @NonNull
  public final LayoutMainBarSimpleBackAcceptBinding mainBar;

  @NonNull
  public final ImageButton volumeDecreaseButton;

  @NonNull
  public final ImageButton volumeIncreaseButton;

  @NonNull
  public final TextView volumeValueText;

  /**
   * Parameter order is bar, decrease button, increase button, text, and it differs from the slot
   * order used by the subclass.
   */
  protected ActivityVolumeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutMainBarSimpleBackAcceptBinding mainBar, ImageButton volumeDecreaseButton, ImageButton volumeIncreaseButton, TextView volumeValueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainBar = mainBar;
    this.volumeDecreaseButton = volumeDecreaseButton;
    this.volumeIncreaseButton = volumeIncreaseButton;
    this.volumeValueText = volumeValueText;
  }
}
