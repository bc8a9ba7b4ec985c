/*
 * Gives typed access to the views of a main-menu section button and inflates that layout. Both
 * static inflate overloads build the binding from R.layout.layout_menu_button, and the shorter one
 * fills in the default binding component. The constructor stores the six views that a subclass has
 * looked up.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;

/**
 * Menu button layout which presents a button for a section in the main menu,
 * with a heading and description texts
 */
public abstract class LayoutMenuButtonBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout menuButtonLeftPartLayout;

  @NonNull
  public final TextView menuButtonSectionDescriptionLeftText;

  @NonNull
  public final TextView menuButtonSectionDescriptionRightText;

  @NonNull
  public final TextView menuButtonSectionHeadingText;

  @NonNull
  public final SectionButton menuButtonSectionSection;

  @NonNull
  public final View menuButtonSeparatorView;

  /**
   * Only stores the views; no values are bound here.
   */
  protected LayoutMenuButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout menuButtonLeftPartLayout, TextView menuButtonSectionDescriptionLeftText,
      TextView menuButtonSectionDescriptionRightText, TextView menuButtonSectionHeadingText,
      SectionButton menuButtonSectionSection, View menuButtonSeparatorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuButtonLeftPartLayout = menuButtonLeftPartLayout;
    this.menuButtonSectionDescriptionLeftText = menuButtonSectionDescriptionLeftText;
    this.menuButtonSectionDescriptionRightText = menuButtonSectionDescriptionRightText;
    this.menuButtonSectionHeadingText = menuButtonSectionHeadingText;
    this.menuButtonSectionSection = menuButtonSectionSection;
    this.menuButtonSeparatorView = menuButtonSeparatorView;
  }

  @NonNull
  public static LayoutMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the component set through DataBindingUtil as the default, which is null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater. When it is true and root is not null, the inflated view
    // is added to root; when it is false, root only supplies layout parameters.
    return ViewDataBinding.<LayoutMenuButtonBinding>inflateInternal(inflater, R.layout.layout_menu_button, root, attachToRoot, component);
  }
}
