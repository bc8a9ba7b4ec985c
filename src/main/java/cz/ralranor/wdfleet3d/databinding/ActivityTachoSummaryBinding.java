/*
 * Holds references to every named view of the tacho summary screen, each assigned once from a
 * constructor argument of the same name. Most are TextViews. The others are two ProgressBars, two
 * TachoSummaryProgressDescription views, five plain Views, two LinearLayouts, an ImageView, the
 * root CoordinatorLayout and the fragment bar binding. Only that bar binding may be null.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.ui.components.TachoSummaryProgressDescription;

public abstract class ActivityTachoSummaryBinding extends ViewDataBinding {
    /**
     * Fields are declared alphabetically by name, which is also the constructor's parameter order.
     */
    @NonNull
    public final TextView biWeekTimeDriving;
    /**
     * Declared as a plain View, so only View members such as visibility are reachable without a
     * cast.
     */
    @NonNull
    public final android.view.View biWeekTimeDrivingPoint;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView currentStatusName;
    @NonNull
    public final TextView currentStatusTime;
    @NonNull
    public final TextView dayTimeDriving;
    /**
     * One of two ProgressBar fields; nothing in this class sets its progress or range, it only
     * stores the reference.
     */
    @NonNull
    public final ProgressBar dayTimeDrivingProgress;
    /**
     * A custom view type rather than a framework widget; its API comes from
     * TachoSummaryProgressDescription.
     */
    @NonNull
    public final TachoSummaryProgressDescription dayTimeDrivingProgressDescription;
    @NonNull
    public final TextView driver;
    @NonNull
    public final TextView empty;
    @NonNull
    public final TextView estimatedDistance;
    @NonNull
    public final TextView lastWeekRest;
    @NonNull
    public final TextView location;
    /**
     * The only reference that may be null, because the implementation binds it only when the
     * layout supplies that view.
     */
    @Nullable
    public final LayoutMainBarFragmentBinding mainBarFragment;
    @NonNull
    public final TextView nextRest;
    /**
     * An ImageView, unlike the two ProgressBar fields despite its name.
     */
    @NonNull
    public final ImageView progress;
    /**
     * The three remaining10Point references are separate plain Views, one per id.
     */
    @NonNull
    public final android.view.View remaining10Point1;
    @NonNull
    public final android.view.View remaining10Point2;
    @NonNull
    public final android.view.View remaining10Point3;
    @NonNull
    public final TextView restOwed;
    @NonNull
    public final TextView restOwedAlignTo;
    /**
     * Not the same name as the _root parameter: _root goes to the base class, while this field
     * keeps the CoordinatorLayout argument called root.
     */
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final TextView rz;
    @NonNull
    public final TextView speed;
    @NonNull
    public final LinearLayout speedLayout;
    @NonNull
    public final TextView timeRemaining10h;
    @NonNull
    public final TextView twoWeekCanDrive;
    @NonNull
    public final TextView twoWeekEstimatedDistance;
    @NonNull
    public final TextView twoWeekRestStart;
    @NonNull
    public final TextView weekCanDrive;
    @NonNull
    public final TextView weekDaysDriven;
    @NonNull
    public final TextView weekDriveTimeRemain;
    @NonNull
    public final ProgressBar weekDriveTimeRemainProgress;
    @NonNull
    public final TachoSummaryProgressDescription weekDriveTimeRemainProgressDescription;
    @NonNull
    public final TextView weekLongDrive;
    @NonNull
    public final TextView weekRestStart;
    @NonNull
    public final TextView weekShortBreak;
    @NonNull
    public final TextView weekStarted;
    @NonNull
    public final TextView weekTimeDriving;
    /**
     * Last field in alphabetical order, and therefore also the last constructor argument.
     */
    @NonNull
    public final android.view.View weekTimeDrivingPoint;

    /**
     * The underscores on _bindingComponent, _root and _localFieldCount keep them apart from view
     * parameters such as root. The views then follow alphabetically, and the implementation must
     * match them argument by argument.
     */
    protected ActivityTachoSummaryBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull TextView biWeekTimeDriving,
        @NonNull android.view.View biWeekTimeDrivingPoint,
        @NonNull LinearLayout contentLayout,
        @NonNull TextView currentStatusName, @NonNull TextView currentStatusTime,
        @NonNull TextView dayTimeDriving,
        @NonNull ProgressBar dayTimeDrivingProgress,
        @NonNull TachoSummaryProgressDescription dayTimeDrivingProgressDescription, @NonNull TextView driver,
        @NonNull TextView empty, @NonNull TextView estimatedDistance,
        @NonNull TextView lastWeekRest, @NonNull TextView location,
        @Nullable LayoutMainBarFragmentBinding mainBarFragment,
        @NonNull TextView nextRest,
        @NonNull ImageView progress, @NonNull android.view.View remaining10Point1,
        @NonNull android.view.View remaining10Point2, @NonNull android.view.View remaining10Point3,
        @NonNull TextView restOwed, @NonNull TextView restOwedAlignTo,
        @NonNull CoordinatorLayout root, @NonNull TextView rz,
        @NonNull TextView speed, @NonNull LinearLayout speedLayout,
        @NonNull TextView timeRemaining10h,
        @NonNull TextView twoWeekCanDrive,
        @NonNull TextView twoWeekEstimatedDistance,
        @NonNull TextView twoWeekRestStart, @NonNull TextView weekCanDrive,
        @NonNull TextView weekDaysDriven, @NonNull TextView weekDriveTimeRemain,
        @NonNull ProgressBar weekDriveTimeRemainProgress,
        @NonNull TachoSummaryProgressDescription weekDriveTimeRemainProgressDescription,
        @NonNull TextView weekLongDrive, @NonNull TextView weekRestStart,
        @NonNull TextView weekShortBreak, @NonNull TextView weekStarted,
        @NonNull TextView weekTimeDriving, @NonNull android.view.View weekTimeDrivingPoint) {
        // The base class receives only the binding root and the field count; the view references
        // are stored here alone.
        super(_bindingComponent, _root, _localFieldCount);
        this.biWeekTimeDriving = biWeekTimeDriving;
        this.biWeekTimeDrivingPoint = biWeekTimeDrivingPoint;
        this.contentLayout = contentLayout;
        this.currentStatusName = currentStatusName;
        this.currentStatusTime = currentStatusTime;
        this.dayTimeDriving = dayTimeDriving;
        this.dayTimeDrivingProgress = dayTimeDrivingProgress;
        this.dayTimeDrivingProgressDescription = dayTimeDrivingProgressDescription;
        this.driver = driver;
        this.empty = empty;
        this.estimatedDistance = estimatedDistance;
        this.lastWeekRest = lastWeekRest;
        this.location = location;
        this.mainBarFragment = mainBarFragment;
        this.nextRest = nextRest;
        this.progress = progress;
        this.remaining10Point1 = remaining10Point1;
        this.remaining10Point2 = remaining10Point2;
        this.remaining10Point3 = remaining10Point3;
        this.restOwed = restOwed;
        this.restOwedAlignTo = restOwedAlignTo;
        // this.root is the field; the root on the right is the CoordinatorLayout parameter, not
        // the View passed to super.
        this.root = root;
        this.rz = rz;
        this.speed = speed;
        this.speedLayout = speedLayout;
        this.timeRemaining10h = timeRemaining10h;
        this.twoWeekCanDrive = twoWeekCanDrive;
        this.twoWeekEstimatedDistance = twoWeekEstimatedDistance;
        this.twoWeekRestStart = twoWeekRestStart;
        this.weekCanDrive = weekCanDrive;
        this.weekDaysDriven = weekDaysDriven;
        this.weekDriveTimeRemain = weekDriveTimeRemain;
        this.weekDriveTimeRemainProgress = weekDriveTimeRemainProgress;
        this.weekDriveTimeRemainProgressDescription = weekDriveTimeRemainProgressDescription;
        this.weekLongDrive = weekLongDrive;
        this.weekRestStart = weekRestStart;
        this.weekShortBreak = weekShortBreak;
        this.weekStarted = weekStarted;
        this.weekTimeDriving = weekTimeDriving;
        // Assignment order mirrors declaration order, and no field is derived from another.
        this.weekTimeDrivingPoint = weekTimeDrivingPoint;
    }
}
