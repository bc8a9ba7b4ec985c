/*
 * Declares the typed view references for the route detail layout as an abstract ViewDataBinding; a
 * concrete subclass finds the views and passes them in. The constructor hands the binding
 * component, root view and observed-field count to ViewDataBinding, then stores each view in a
 * final field, so the references do not change after construction. The fields come in groups per
 * route property: a LinearLayout field named with routesDetailRow and a TextView field named with
 * routeDetailText. The files, positions and waypoints groups also have a key TextView, a separator
 * View and an ImageView button.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentRouteDetailBinding extends ViewDataBinding {
  /**
   * One of three ImageView buttons, for the files, positions and waypoints groups; the Impl fills
   * them from binding slots 24, 29 and 34.
   */
  @NonNull
  public final ImageView fragmentRouteDetailFilesButton;

  @NonNull
  public final ImageView fragmentRouteDetailPositionsButton;

  @NonNull
  public final ImageView fragmentRouteDetailWaypointsButton;

  @NonNull
  public final TextView fragmentRouteFilesRouteDescription;

  @NonNull
  public final TextView fragmentRouteFilesRouteName;

  @NonNull
  public final RelativeLayout headingLayout;

  /**
   * The Impl fills this from the slot it assigns to R.id.key, which sits among the files entries
   * of its id table.
   */
  @NonNull
  public final TextView key;

  @NonNull
  public final TextView positionsKey;

  @NonNull
  public final View positionsSeparator;

  @NonNull
  public final TextView routeDetailTextCapacity;

  @NonNull
  public final TextView routeDetailTextCar;

  @NonNull
  public final TextView routeDetailTextDistance;

  @NonNull
  public final TextView routeDetailTextDriver;

  @NonNull
  public final TextView routeDetailTextFiles;

  @NonNull
  public final TextView routeDetailTextFinish;

  @NonNull
  public final TextView routeDetailTextNote;

  @NonNull
  public final TextView routeDetailTextPositions;

  @NonNull
  public final TextView routeDetailTextStart;

  @NonNull
  public final TextView routeDetailTextWaypoints;

  @NonNull
  public final TextView routeDetailTextWeight;

  /**
   * Each routesDetailRow field has a routeDetailText field with the same suffix, for example
   * Capacity, and the Impl fills each pair from neighbouring slots such as 16 and 17.
   */
  @NonNull
  public final LinearLayout routesDetailRowCapacity;

  @NonNull
  public final LinearLayout routesDetailRowCar;

  @NonNull
  public final LinearLayout routesDetailRowDistance;

  @NonNull
  public final LinearLayout routesDetailRowDriver;

  @NonNull
  public final LinearLayout routesDetailRowFiles;

  @NonNull
  public final LinearLayout routesDetailRowFinish;

  @NonNull
  public final LinearLayout routesDetailRowNote;

  @NonNull
  public final LinearLayout routesDetailRowPositions;

  @NonNull
  public final LinearLayout routesDetailRowStart;

  @NonNull
  public final LinearLayout routesDetailRowWaypoints;

  @NonNull
  public final LinearLayout routesDetailRowWeight;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView waypointsKey;

  @NonNull
  public final View waypointsSeparator;

  /**
   * Protected, so only a subclass builds this; the subclass must pass the views in exactly this
   * parameter order, because each argument is stored unchecked in the field of the same name.
   */
  protected FragmentRouteDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fragmentRouteDetailFilesButton, ImageView fragmentRouteDetailPositionsButton,
      ImageView fragmentRouteDetailWaypointsButton,
      TextView fragmentRouteFilesRouteDescription, TextView fragmentRouteFilesRouteName,
      RelativeLayout headingLayout, TextView key, TextView positionsKey, View positionsSeparator,
      TextView routeDetailTextCapacity, TextView routeDetailTextCar,
      TextView routeDetailTextDistance, TextView routeDetailTextDriver,
      TextView routeDetailTextFiles, TextView routeDetailTextFinish, TextView routeDetailTextNote,
      TextView routeDetailTextPositions, TextView routeDetailTextStart,
      TextView routeDetailTextWaypoints, TextView routeDetailTextWeight,
      LinearLayout routesDetailRowCapacity, LinearLayout routesDetailRowCar,
      LinearLayout routesDetailRowDistance, LinearLayout routesDetailRowDriver,
      LinearLayout routesDetailRowFiles, LinearLayout routesDetailRowFinish,
      LinearLayout routesDetailRowNote, LinearLayout routesDetailRowPositions,
      LinearLayout routesDetailRowStart, LinearLayout routesDetailRowWaypoints,
      LinearLayout routesDetailRowWeight, View separator, TextView waypointsKey,
      View waypointsSeparator) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks; the
    // Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentRouteDetailFilesButton = fragmentRouteDetailFilesButton;
    this.fragmentRouteDetailPositionsButton = fragmentRouteDetailPositionsButton;
    this.fragmentRouteDetailWaypointsButton = fragmentRouteDetailWaypointsButton;
    this.fragmentRouteFilesRouteDescription = fragmentRouteFilesRouteDescription;
    this.fragmentRouteFilesRouteName = fragmentRouteFilesRouteName;
    this.headingLayout = headingLayout;
    this.key = key;
    this.positionsKey = positionsKey;
    this.positionsSeparator = positionsSeparator;
    this.routeDetailTextCapacity = routeDetailTextCapacity;
    this.routeDetailTextCar = routeDetailTextCar;
    this.routeDetailTextDistance = routeDetailTextDistance;
    this.routeDetailTextDriver = routeDetailTextDriver;
    this.routeDetailTextFiles = routeDetailTextFiles;
    this.routeDetailTextFinish = routeDetailTextFinish;
    this.routeDetailTextNote = routeDetailTextNote;
    this.routeDetailTextPositions = routeDetailTextPositions;
    this.routeDetailTextStart = routeDetailTextStart;
    this.routeDetailTextWaypoints = routeDetailTextWaypoints;
    this.routeDetailTextWeight = routeDetailTextWeight;
    this.routesDetailRowCapacity = routesDetailRowCapacity;
    this.routesDetailRowCar = routesDetailRowCar;
    this.routesDetailRowDistance = routesDetailRowDistance;
    this.routesDetailRowDriver = routesDetailRowDriver;
    this.routesDetailRowFiles = routesDetailRowFiles;
    this.routesDetailRowFinish = routesDetailRowFinish;
    this.routesDetailRowNote = routesDetailRowNote;
    this.routesDetailRowPositions = routesDetailRowPositions;
    this.routesDetailRowStart = routesDetailRowStart;
    this.routesDetailRowWaypoints = routesDetailRowWaypoints;
    this.routesDetailRowWeight = routesDetailRowWeight;
    this.separator = separator;
    this.waypointsKey = waypointsKey;
    this.waypointsSeparator = waypointsSeparator;
  }
}
