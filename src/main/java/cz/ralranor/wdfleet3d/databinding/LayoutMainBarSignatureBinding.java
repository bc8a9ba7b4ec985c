/*
 * Holds final references to the views of a bar layout: a RelativeLayout, three SectionButtons and
 * three separator Views typed only as View. A subclass finds the views and passes them to the
 * protected constructor. That constructor hands the binding component, root and field count to
 * ViewDataBinding first and then stores each view, so the references do not change after
 * construction.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;

public abstract class LayoutMainBarSignatureBinding extends ViewDataBinding {
  @NonNull
  public final SectionButton acceptBarButton;

  @NonNull
  public final SectionButton backBarButton;

  @NonNull
  public final SectionButton eraseBarButton;

  @NonNull
  public final RelativeLayout mainBarLayout;

  @NonNull
  public final View separator2Bar;

  @NonNull
  public final View separator3Bar;

  @NonNull
  public final View separator4Bar;

  /**
   * Views must be passed in this parameter order: the three SectionButtons, then the
   * RelativeLayout, then the three separators; the separators can be used only through View
   * methods without a cast.
   */
  protected LayoutMainBarSignatureBinding(Object _bindingComponent, View _root, int _localFieldCount, SectionButton acceptBarButton, SectionButton backBarButton, SectionButton eraseBarButton, RelativeLayout mainBarLayout, View separator2Bar, View separator3Bar, View separator4Bar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptBarButton = acceptBarButton;
    this.backBarButton = backBarButton;
    this.eraseBarButton = eraseBarButton;
    this.mainBarLayout = mainBarLayout;
    this.separator2Bar = separator2Bar;
    this.separator3Bar = separator3Bar;
    this.separator4Bar = separator4Bar;
  }
}
