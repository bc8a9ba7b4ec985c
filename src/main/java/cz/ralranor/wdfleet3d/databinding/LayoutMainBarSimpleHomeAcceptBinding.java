/*
 * Holds typed references to a main bar with two section buttons, its root layout and two
 * separators, the first of them named separator1Bar. The constructor only stores what the subclass
 * passes in, and the final fields keep those views fixed for the binding's lifetime.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.ui.components.SectionButton;

/**
 * Main bar layout with a back button and an accept button
 */
public abstract class LayoutMainBarSimpleHomeAcceptBinding extends ViewDataBinding {
  @NonNull
  public final SectionButton acceptBarButton;

  @NonNull
  public final SectionButton backBarButton;

  @NonNull
  public final RelativeLayout mainBarLayout;

  @NonNull
  public final View separator1Bar;

  @NonNull
  public final View separator3Bar;

  protected LayoutMainBarSimpleHomeAcceptBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SectionButton acceptBarButton, SectionButton backBarButton,
      RelativeLayout mainBarLayout, View separator1Bar, View separator3Bar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptBarButton = acceptBarButton;
    this.backBarButton = backBarButton;
    this.mainBarLayout = mainBarLayout;
    this.separator1Bar = separator1Bar;
    this.separator3Bar = separator3Bar;
  }
}
