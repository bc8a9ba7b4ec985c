/*
 * Binds a LinearLayout-rooted layout holding a heading text, a description text and a
 * SectionButton, using plain view binding with no rebind cycle. inflate builds the tree and hands
 * it to bind. bind either returns all three views or throws, naming the first ID it could not
 * find.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;

public final class LayoutAetrButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionButtonDescriptionText;

  @NonNull
  public final TextView sectionButtonHeadingText;

  @NonNull
  public final SectionButton sectionButtonSectionButton;

  private LayoutAetrButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView sectionButtonDescriptionText, @NonNull TextView sectionButtonHeadingText, @NonNull SectionButton sectionButtonSectionButton) {
    this.rootView = rootView;
    this.sectionButtonDescriptionText = sectionButtonDescriptionText;
    this.sectionButtonHeadingText = sectionButtonHeadingText;
    this.sectionButtonSectionButton = sectionButtonSectionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAetrButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params, and then attaches by
    // hand. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_aetr_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAetrButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup so that, after a break, it still holds the ID that was missing.
    missingId: {
      id = R.id.section_button_description_text;
      // findChildViewById searches below rootView, so the root's own ID does not count as a match.
      TextView sectionButtonDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionButtonDescriptionText == null) {
        break missingId;
      }

      id = R.id.section_button_heading_text;
      TextView sectionButtonHeadingText = ViewBindings.findChildViewById(rootView, id);
      if (sectionButtonHeadingText == null) {
        break missingId;
      }

      id = R.id.section_button_section_button;
      SectionButton sectionButtonSectionButton = ViewBindings.findChildViewById(rootView, id);
      if (sectionButtonSectionButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutAetrButtonBinding((LinearLayout) rootView, sectionButtonDescriptionText, sectionButtonHeadingText, sectionButtonSectionButton);
    }
    // Reached only through a break. The label and this local share a name but live in separate
    // namespaces, and the message ends with the missing view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
