/*
 * Holds typed references to the views of a key row: an icon, key and description texts, a
 * left-part frame, a root RelativeLayout, a SectionButton and a separator view. Each field is
 * final and set once in the constructor, which forwards the binding component, root and
 * _localFieldCount to ViewDataBinding before storing the views.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;

public abstract class LayoutRowKeyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView rowTwoPaneDescription;

  @NonNull
  public final TextView rowTwoPaneKey;

  @NonNull
  public final FrameLayout rowTwoPaneLeftPartLayout;

  @NonNull
  public final RelativeLayout rowTwoPaneRoot;

  @NonNull
  public final SectionButton rowTwoPaneSection;

  @NonNull
  public final View rowTwoPaneSeparator;

  /**
   * Arguments are in alphabetical order of the field names, and a subclass must supply every view
   * because no field is assigned anywhere else.
   */
  protected LayoutRowKeyBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView lockIcon, TextView rowTwoPaneDescription, TextView rowTwoPaneKey, FrameLayout rowTwoPaneLeftPartLayout, RelativeLayout rowTwoPaneRoot, SectionButton rowTwoPaneSection, View rowTwoPaneSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lockIcon = lockIcon;
    this.rowTwoPaneDescription = rowTwoPaneDescription;
    this.rowTwoPaneKey = rowTwoPaneKey;
    this.rowTwoPaneLeftPartLayout = rowTwoPaneLeftPartLayout;
    this.rowTwoPaneRoot = rowTwoPaneRoot;
    this.rowTwoPaneSection = rowTwoPaneSection;
    this.rowTwoPaneSeparator = rowTwoPaneSeparator;
  }
}
