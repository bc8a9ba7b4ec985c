/*
 * Holds typed references to the views of the back-and-accept main bar: two section buttons, the
 * bar's root layout and two separator views. Subclasses look the views up and pass them to the
 * constructor, which only stores them. All fields are final, so the views stay fixed for the
 * binding's lifetime.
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
public abstract class LayoutMainBarSimpleBackAcceptBinding extends ViewDataBinding {
  @NonNull
  public final SectionButton acceptBarButton;

  @NonNull
  public final SectionButton backBarButton;

  @NonNull
  public final RelativeLayout mainBarLayout;

  @NonNull
  public final View separator2Bar;

  @NonNull
  public final View separator3Bar;

  protected LayoutMainBarSimpleBackAcceptBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SectionButton acceptBarButton, SectionButton backBarButton,
      RelativeLayout mainBarLayout, View separator2Bar, View separator3Bar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptBarButton = acceptBarButton;
    this.backBarButton = backBarButton;
    this.mainBarLayout = mainBarLayout;
    this.separator2Bar = separator2Bar;
    this.separator3Bar = separator3Bar;
  }
}
