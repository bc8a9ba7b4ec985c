/*
 * Holds typed references to the six views of a route list item: one SectionButton and five
 * TextViews. Each field is final and set only by the constructor, so a subclass must supply every
 * view in that call, and _localFieldCount goes straight to ViewDataBinding.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;

public abstract class LayoutRouteItemBinding extends ViewDataBinding {
  @NonNull
  public final SectionButton menuButtonSectionSection;

  @NonNull
  public final TextView routeItemAdditionalInfo;

  @NonNull
  public final TextView routeItemCities;

  @NonNull
  public final TextView routeItemDate;

  @NonNull
  public final TextView routeItemDistance;

  @NonNull
  public final TextView routeItemName;

  /**
   * Parameters follow the alphabetical order of the field names, not the layout's slot order, so
   * each argument must be matched to its field by name.
   */
  protected LayoutRouteItemBinding(Object _bindingComponent, View _root, int _localFieldCount, SectionButton menuButtonSectionSection, TextView routeItemAdditionalInfo, TextView routeItemCities, TextView routeItemDate, TextView routeItemDistance, TextView routeItemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuButtonSectionSection = menuButtonSectionSection;
    this.routeItemAdditionalInfo = routeItemAdditionalInfo;
    this.routeItemCities = routeItemCities;
    this.routeItemDate = routeItemDate;
    this.routeItemDistance = routeItemDistance;
    this.routeItemName = routeItemName;
  }
}
