/*
 * Holds typed references to the views of the main bar layout, so callers can reach each button,
 * separator and container without looking views up by id. A concrete subclass resolves the views
 * from the inflated tree and passes them to the protected constructor. The constructor stores each
 * one in a public final field, so the references never change afterwards. The class holds no bound
 * variables; it only exposes views and leaves rebinding and lifecycle to ViewDataBinding.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView;
import cz.ralranor.wdfleet3d.ui.components.RightAlignedHorizontalScrollView;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;

/**
 * Abstract, so only a subclass that has already resolved every view can build it; callers read the
 * fields below directly rather than through getters.
 */
public abstract class FragmentMainBarBinding extends ViewDataBinding {
  /**
   * The back, context and custom entries each come as a SectionButton paired with a LinearLayout
   * of the same prefix, so callers can address the button and its layout separately.
   */
  @NonNull
  public final SectionButton backBarButton;

  @NonNull
  public final LinearLayout backBarLayout;

  @NonNull
  public final SectionButton connectivityButton;

  /**
   * The separators here and below are typed only as View, so nothing beyond the base View API is
   * available on them without a cast.
   */
  @NonNull
  public final View connectivitySeparator;

  /**
   * There are six numbered context slots, 1 to 6, each a button plus a layout. Adding a seventh
   * slot means adding a field, a constructor parameter and an assignment, all in matching
   * positions.
   */
  @NonNull
  public final SectionButton context1BarButton;

  @NonNull
  public final LinearLayout context1BarLayout;

  @NonNull
  public final SectionButton context2BarButton;

  @NonNull
  public final LinearLayout context2BarLayout;

  @NonNull
  public final SectionButton context3BarButton;

  @NonNull
  public final LinearLayout context3BarLayout;

  @NonNull
  public final SectionButton context4BarButton;

  @NonNull
  public final LinearLayout context4BarLayout;

  @NonNull
  public final SectionButton context5BarButton;

  @NonNull
  public final LinearLayout context5BarLayout;

  @NonNull
  public final SectionButton context6BarButton;

  @NonNull
  public final LinearLayout context6BarLayout;

  /**
   * The six custom slots have the same button-plus-layout shape as the context slots.
   */
  @NonNull
  public final SectionButton custom1BarButton;

  @NonNull
  public final LinearLayout custom1BarLayout;

  @NonNull
  public final SectionButton custom2BarButton;

  @NonNull
  public final LinearLayout custom2BarLayout;

  @NonNull
  public final SectionButton custom3BarButton;

  @NonNull
  public final LinearLayout custom3BarLayout;

  @NonNull
  public final SectionButton custom4BarButton;

  @NonNull
  public final LinearLayout custom4BarLayout;

  @NonNull
  public final SectionButton custom5BarButton;

  @NonNull
  public final LinearLayout custom5BarLayout;

  @NonNull
  public final SectionButton custom6BarButton;

  @NonNull
  public final LinearLayout custom6BarLayout;

  @NonNull
  public final RightAlignedHorizontalScrollView horizontalScroll;

  @NonNull
  public final SectionButton languageButton;

  @NonNull
  public final View languageSeparator;

  /**
   * The subclass passes the tree root here rather than a child found by id.
   */
  @NonNull
  public final RelativeLayout mainBarLayout;

  /**
   * In the routeMon group the speed and state fields are CustomSizeTextView, not SectionButton, so
   * button-specific calls do not apply to them.
   */
  @NonNull
  public final CustomSizeTextView routeMonSpeedButton;

  @NonNull
  public final CustomSizeTextView routeMonStateButton;

  @NonNull
  public final SectionButton routeMonStateRouteIcon;

  @NonNull
  public final View routeMonStateSeparator;

  @NonNull
  public final SectionButton routeMonStateVehicleCounter;

  @NonNull
  public final SectionButton routeMonStateVehicleIcon;

  @NonNull
  public final FrameLayout routeMonStateVehicleIconLayout;

  /**
   * Parameters come in alphabetical field order, which differs from the index order of the views
   * in the tree. A subclass must pass them in exactly this order, because many share a type (18
   * SectionButtons, 13 LinearLayouts) and a swapped pair would still compile.
   */
  protected FragmentMainBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SectionButton backBarButton, LinearLayout backBarLayout, SectionButton connectivityButton,
      View connectivitySeparator, SectionButton context1BarButton, LinearLayout context1BarLayout,
      SectionButton context2BarButton, LinearLayout context2BarLayout,
      SectionButton context3BarButton, LinearLayout context3BarLayout,
      SectionButton context4BarButton, LinearLayout context4BarLayout,
      SectionButton context5BarButton, LinearLayout context5BarLayout,
      SectionButton context6BarButton, LinearLayout context6BarLayout,
      SectionButton custom1BarButton, LinearLayout custom1BarLayout,
      SectionButton custom2BarButton, LinearLayout custom2BarLayout,
      SectionButton custom3BarButton, LinearLayout custom3BarLayout,
      SectionButton custom4BarButton, LinearLayout custom4BarLayout,
      SectionButton custom5BarButton, LinearLayout custom5BarLayout,
      SectionButton custom6BarButton, LinearLayout custom6BarLayout,
      RightAlignedHorizontalScrollView horizontalScroll, SectionButton languageButton,
      View languageSeparator, RelativeLayout mainBarLayout, CustomSizeTextView routeMonSpeedButton,
      CustomSizeTextView routeMonStateButton, SectionButton routeMonStateRouteIcon,
      View routeMonStateSeparator, SectionButton routeMonStateVehicleCounter,
      SectionButton routeMonStateVehicleIcon, FrameLayout routeMonStateVehicleIconLayout) {
    // ViewDataBinding keeps the component, the root and the local field count; the view fields are
    // assigned only after this call returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.backBarButton = backBarButton;
    this.backBarLayout = backBarLayout;
    this.connectivityButton = connectivityButton;
    this.connectivitySeparator = connectivitySeparator;
    this.context1BarButton = context1BarButton;
    this.context1BarLayout = context1BarLayout;
    this.context2BarButton = context2BarButton;
    this.context2BarLayout = context2BarLayout;
    this.context3BarButton = context3BarButton;
    this.context3BarLayout = context3BarLayout;
    this.context4BarButton = context4BarButton;
    this.context4BarLayout = context4BarLayout;
    this.context5BarButton = context5BarButton;
    this.context5BarLayout = context5BarLayout;
    this.context6BarButton = context6BarButton;
    this.context6BarLayout = context6BarLayout;
    this.custom1BarButton = custom1BarButton;
    this.custom1BarLayout = custom1BarLayout;
    this.custom2BarButton = custom2BarButton;
    this.custom2BarLayout = custom2BarLayout;
    this.custom3BarButton = custom3BarButton;
    this.custom3BarLayout = custom3BarLayout;
    this.custom4BarButton = custom4BarButton;
    this.custom4BarLayout = custom4BarLayout;
    this.custom5BarButton = custom5BarButton;
    this.custom5BarLayout = custom5BarLayout;
    this.custom6BarButton = custom6BarButton;
    this.custom6BarLayout = custom6BarLayout;
    this.horizontalScroll = horizontalScroll;
    this.languageButton = languageButton;
    this.languageSeparator = languageSeparator;
    this.mainBarLayout = mainBarLayout;
    this.routeMonSpeedButton = routeMonSpeedButton;
    this.routeMonStateButton = routeMonStateButton;
    this.routeMonStateRouteIcon = routeMonStateRouteIcon;
    this.routeMonStateSeparator = routeMonStateSeparator;
    this.routeMonStateVehicleCounter = routeMonStateVehicleCounter;
    this.routeMonStateVehicleIcon = routeMonStateVehicleIcon;
    this.routeMonStateVehicleIconLayout = routeMonStateVehicleIconLayout;
  }
}
