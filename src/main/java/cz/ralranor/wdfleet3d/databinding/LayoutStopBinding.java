/*
 * Holds final references to the views of a stop layout, so code reaches them as typed fields
 * rather than by id lookup. The constructor forwards the binding component, root and
 * observable-slot count to ViewDataBinding. It then assigns each view argument to the field of the
 * same name. It performs no lookup or checks itself, so the caller must pass views of the declared
 * types.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutStopBinding extends ViewDataBinding {

    /**
     * Six text fields use CustomSizeTextView: action, address, days, destination, distance and
     * time; distanceRow alone is declared as a plain android.widget.TextView, so code that expects
     * the custom type must not treat it that way.
     */
    @NonNull
    public final cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView action;

    @NonNull
    public final cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView address;

    @NonNull
    public final cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView days;

    @NonNull
    public final cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView destination;

    @NonNull
    public final cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView distance;

    @NonNull
    public final android.widget.TextView distanceRow;

    @NonNull
    public final android.widget.LinearLayout layoutMain;

    @NonNull
    public final android.widget.LinearLayout layoutStopContent;

    @NonNull
    public final android.widget.RelativeLayout mainLayout;

    /**
     * navigateButton and stopDetailButton are the only ImageButton fields, so each must be reached
     * through its own field.
     */
    @NonNull
    public final android.widget.ImageButton navigateButton;

    @NonNull
    public final android.view.View overlay;

    /**
     * roadBackground and roadForeground are separate ImageViews, so each can be changed on its
     * own.
     */
    @NonNull
    public final android.widget.ImageView roadBackground;

    @NonNull
    public final android.widget.ImageView roadForeground;

    @NonNull
    public final android.widget.ImageButton stopDetailButton;

    @NonNull
    public final cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView time;

    /**
     * localFieldCount is passed through unchanged and sets how many observable slots
     * ViewDataBinding reserves; the fifteen view arguments follow the field declaration order.
     */
    protected LayoutStopBinding( @Nullable
    Object _bindingComponent,  @NonNull
    View root,  int localFieldCount,  @NonNull
    cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView action,  @NonNull
    cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView address,  @NonNull
    cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView days,  @NonNull
    cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView destination,  @NonNull
    cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView distance,  @NonNull
    android.widget.TextView distanceRow,  @NonNull
    android.widget.LinearLayout layoutMain,  @NonNull
    android.widget.LinearLayout layoutStopContent,  @NonNull
    android.widget.RelativeLayout mainLayout,  @NonNull
    android.widget.ImageButton navigateButton,  @NonNull
    android.view.View overlay,  @NonNull
    android.widget.ImageView roadBackground,  @NonNull
    android.widget.ImageView roadForeground,  @NonNull
    android.widget.ImageButton stopDetailButton,  @NonNull
    cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView time) {
        super(_bindingComponent, root, localFieldCount);
        this.action = action;
        this.address = address;
        this.days = days;
        this.destination = destination;
        this.distance = distance;
        this.distanceRow = distanceRow;
        this.layoutMain = layoutMain;
        this.layoutStopContent = layoutStopContent;
        this.mainLayout = mainLayout;
        this.navigateButton = navigateButton;
        this.overlay = overlay;
        this.roadBackground = roadBackground;
        this.roadForeground = roadForeground;
        this.stopDetailButton = stopDetailButton;
        this.time = time;
    }
}
