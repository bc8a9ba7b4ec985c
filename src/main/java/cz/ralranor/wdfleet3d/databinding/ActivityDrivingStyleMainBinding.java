/*
 * Holds typed references to the views of one screen layout made of metric rows such as adblue,
 * consumption, rev, speed and time, so callers reach each view through a field instead of looking
 * it up. The class is abstract with a protected constructor, so a concrete subclass builds it: the
 * subclass gathers the views and passes them in, and the constructor hands the binding plumbing to
 * ViewDataBinding and stores each view in a final public field. Most rows share one set of field
 * types, while rev and speed add progress bars and fuel renames two of its members. No logic runs
 * beyond those assignments.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.ui.components.SectionButton;

/**
 * ViewDataBinding, the library base class, owns the root view, the binding component and the
 * tracking of observable fields, and this subclass adds only the view references. Fields are
 * declared in alphabetical order, and the constructor takes its parameters in that same order.
 */
public abstract class ActivityDrivingStyleMainBinding extends ViewDataBinding {

    /**
     * First of ten groups (adblue, consumption, cooling, cruiseControl, distance, fuelAmount,
     * ignite, pedalAccelerator, pedalBrake, time) that hold the same seven fields: Description,
     * Key and Value as TextView, LeftPartLayout as LinearLayout, Root as RelativeLayout, Section
     * as SectionButton and Separator as plain View.
     */
    public final TextView adblueDescription;

    public final TextView adblueKey;

    public final LinearLayout adblueLeftPartLayout;

    /**
     * Typed as RelativeLayout in every group that has a Root field, so code reading it gets
     * RelativeLayout members without a cast.
     */
    public final RelativeLayout adblueRoot;

    /**
     * SectionButton is the app's own component type, and each group holds exactly one of it.
     */
    public final SectionButton adblueSection;

    /**
     * Declared as a plain View rather than a widget, so only generic View members are available
     * without a cast.
     */
    public final View adblueSeparator;

    public final TextView adblueValue;

    public final TextView consumptionDescription;

    public final TextView consumptionKey;

    public final LinearLayout consumptionLeftPartLayout;

    public final RelativeLayout consumptionRoot;

    public final SectionButton consumptionSection;

    public final View consumptionSeparator;

    public final TextView consumptionValue;

    public final TextView coolingDescription;

    public final TextView coolingKey;

    public final LinearLayout coolingLeftPartLayout;

    public final RelativeLayout coolingRoot;

    public final SectionButton coolingSection;

    public final View coolingSeparator;

    public final TextView coolingValue;

    public final TextView cruiseControlDescription;

    public final TextView cruiseControlKey;

    public final LinearLayout cruiseControlLeftPartLayout;

    public final RelativeLayout cruiseControlRoot;

    public final SectionButton cruiseControlSection;

    public final View cruiseControlSeparator;

    public final TextView cruiseControlValue;

    /**
     * A single LinearLayout with no metric prefix; together with empty and mainBarFragment it is
     * one of three fields outside the row groups.
     */
    public final LinearLayout dataLayout;

    public final TextView distanceDescription;

    public final TextView distanceKey;

    public final LinearLayout distanceLeftPartLayout;

    public final RelativeLayout distanceRoot;

    public final SectionButton distanceSection;

    public final View distanceSeparator;

    public final TextView distanceValue;

    /**
     * An ordinary TextView despite its short name; this class never sets its text or visibility.
     */
    public final TextView empty;

    public final TextView fuelAmountDescription;

    public final TextView fuelAmountKey;

    public final LinearLayout fuelAmountLeftPartLayout;

    public final RelativeLayout fuelAmountRoot;

    public final SectionButton fuelAmountSection;

    public final View fuelAmountSeparator;

    public final TextView fuelAmountValue;

    /**
     * The fuel group breaks the seven-field pattern: there is no fuelRoot or fuelValue, and
     * fuelConsumedRoot and fuelConsumedValue take their places. Alphabetical order puts those two
     * ahead of fuelDescription, so they come first in the fuel group in both the field list and
     * the constructor.
     */
    public final RelativeLayout fuelConsumedRoot;

    public final TextView fuelConsumedValue;

    public final TextView fuelDescription;

    public final TextView fuelKey;

    public final LinearLayout fuelLeftPartLayout;

    public final SectionButton fuelSection;

    public final View fuelSeparator;

    public final TextView igniteDescription;

    public final TextView igniteKey;

    public final LinearLayout igniteLeftPartLayout;

    public final RelativeLayout igniteRoot;

    public final SectionButton igniteSection;

    public final View igniteSeparator;

    public final TextView igniteValue;

    /**
     * Unlike the other fields this is a whole binding object, not a view, so the views of that
     * included layout are reached through its own fields rather than through this class.
     */
    public final LayoutMainBarFragmentBinding mainBarFragment;

    public final TextView pedalAcceleratorDescription;

    public final TextView pedalAcceleratorKey;

    public final LinearLayout pedalAcceleratorLeftPartLayout;

    public final RelativeLayout pedalAcceleratorRoot;

    public final SectionButton pedalAcceleratorSection;

    public final View pedalAcceleratorSeparator;

    public final TextView pedalAcceleratorValue;

    public final TextView pedalBrakeDescription;

    public final TextView pedalBrakeKey;

    public final LinearLayout pedalBrakeLeftPartLayout;

    public final RelativeLayout pedalBrakeRoot;

    public final SectionButton pedalBrakeSection;

    public final View pedalBrakeSeparator;

    public final TextView pedalBrakeValue;

    public final TextView revDescription;

    /**
     * The rev group carries nine fields instead of seven, because revExceededProgress and
     * revProgress are two ProgressBars added to the shared pattern; alphabetical order places them
     * between the TextView and layout fields of the group.
     */
    public final ProgressBar revExceededProgress;

    public final TextView revKey;

    public final LinearLayout revLeftPartLayout;

    public final ProgressBar revProgress;

    public final RelativeLayout revRoot;

    public final SectionButton revSection;

    public final View revSeparator;

    public final TextView revValue;

    public final TextView speedDescription;

    /**
     * Speed repeats the rev shape exactly, with speedExceededProgress and speedProgress as its two
     * extra ProgressBars, so code written for one of the two groups maps field for field onto the
     * other.
     */
    public final ProgressBar speedExceededProgress;

    public final TextView speedKey;

    public final LinearLayout speedLeftPartLayout;

    public final ProgressBar speedProgress;

    public final RelativeLayout speedRoot;

    public final SectionButton speedSection;

    public final View speedSeparator;

    public final TextView speedValue;

    public final TextView timeDescription;

    public final TextView timeKey;

    public final LinearLayout timeLeftPartLayout;

    public final RelativeLayout timeRoot;

    public final SectionButton timeSection;

    public final View timeSeparator;

    public final TextView timeValue;

    /**
     * Takes the three ViewDataBinding arguments first, marked by a leading underscore, then one
     * argument per field in declaration order. Many neighbouring parameters share a type
     * (adblueDescription and adblueKey are both TextView), so swapping two of them in a subclass
     * call still compiles but stores each view in the wrong field. Adding or removing a view means
     * changing the field, this parameter and its assignment together.
     */
    protected ActivityDrivingStyleMainBinding(Object _bindingComponent, View _root,
                                              int _localFieldCount, TextView adblueDescription, TextView adblueKey,
                                              LinearLayout adblueLeftPartLayout, RelativeLayout adblueRoot,
                                              SectionButton adblueSection, View adblueSeparator, TextView adblueValue,
                                              TextView consumptionDescription, TextView consumptionKey,
                                              LinearLayout consumptionLeftPartLayout, RelativeLayout consumptionRoot,
                                              SectionButton consumptionSection, View consumptionSeparator,
                                              TextView consumptionValue, TextView coolingDescription,
                                              TextView coolingKey, LinearLayout coolingLeftPartLayout,
                                              RelativeLayout coolingRoot, SectionButton coolingSection,
                                              View coolingSeparator, TextView coolingValue,
                                              TextView cruiseControlDescription, TextView cruiseControlKey,
                                              LinearLayout cruiseControlLeftPartLayout,
                                              RelativeLayout cruiseControlRoot, SectionButton cruiseControlSection,
                                              View cruiseControlSeparator, TextView cruiseControlValue,
                                              LinearLayout dataLayout, TextView distanceDescription,
                                              TextView distanceKey, LinearLayout distanceLeftPartLayout,
                                              RelativeLayout distanceRoot, SectionButton distanceSection,
                                              View distanceSeparator, TextView distanceValue, TextView empty,
                                              TextView fuelAmountDescription, TextView fuelAmountKey,
                                              LinearLayout fuelAmountLeftPartLayout, RelativeLayout fuelAmountRoot,
                                              SectionButton fuelAmountSection, View fuelAmountSeparator,
                                              TextView fuelAmountValue, RelativeLayout fuelConsumedRoot,
                                              TextView fuelConsumedValue, TextView fuelDescription, TextView fuelKey,
                                              LinearLayout fuelLeftPartLayout, SectionButton fuelSection,
                                              View fuelSeparator, TextView igniteDescription, TextView igniteKey,
                                              LinearLayout igniteLeftPartLayout, RelativeLayout igniteRoot,
                                              SectionButton igniteSection, View igniteSeparator, TextView igniteValue,
                                              LayoutMainBarFragmentBinding mainBarFragment,
                                              TextView pedalAcceleratorDescription, TextView pedalAcceleratorKey,
                                              LinearLayout pedalAcceleratorLeftPartLayout,
                                              RelativeLayout pedalAcceleratorRoot,
                                              SectionButton pedalAcceleratorSection,
                                              View pedalAcceleratorSeparator, TextView pedalAcceleratorValue,
                                              TextView pedalBrakeDescription, TextView pedalBrakeKey,
                                              LinearLayout pedalBrakeLeftPartLayout, RelativeLayout pedalBrakeRoot,
                                              SectionButton pedalBrakeSection, View pedalBrakeSeparator,
                                              TextView pedalBrakeValue, TextView revDescription,
                                              ProgressBar revExceededProgress, TextView revKey,
                                              LinearLayout revLeftPartLayout, ProgressBar revProgress,
                                              RelativeLayout revRoot, SectionButton revSection, View revSeparator,
                                              TextView revValue, TextView speedDescription,
                                              ProgressBar speedExceededProgress, TextView speedKey,
                                              LinearLayout speedLeftPartLayout, ProgressBar speedProgress,
                                              RelativeLayout speedRoot, SectionButton speedSection,
                                              View speedSeparator, TextView speedValue, TextView timeDescription,
                                              TextView timeKey, LinearLayout timeLeftPartLayout,
                                              RelativeLayout timeRoot, SectionButton timeSection,
                                              View timeSeparator, TextView timeValue) {
        // Java requires the superclass constructor to run before any field is assigned. The three
        // values go to ViewDataBinding unchanged, and the library uses _localFieldCount to size
        // its list of observed local fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field is assigned exactly once in this block, and leaving one out stops the
        // class from compiling, which keeps the field list and the constructor in step. No
        // argument is checked, so a null view is stored as it is and only fails when a caller uses
        // that field.
        this.adblueDescription = adblueDescription;
        this.adblueKey = adblueKey;
        this.adblueLeftPartLayout = adblueLeftPartLayout;
        this.adblueRoot = adblueRoot;
        this.adblueSection = adblueSection;
        this.adblueSeparator = adblueSeparator;
        this.adblueValue = adblueValue;
        this.consumptionDescription = consumptionDescription;
        this.consumptionKey = consumptionKey;
        this.consumptionLeftPartLayout = consumptionLeftPartLayout;
        this.consumptionRoot = consumptionRoot;
        this.consumptionSection = consumptionSection;
        this.consumptionSeparator = consumptionSeparator;
        this.consumptionValue = consumptionValue;
        this.coolingDescription = coolingDescription;
        this.coolingKey = coolingKey;
        this.coolingLeftPartLayout = coolingLeftPartLayout;
        this.coolingRoot = coolingRoot;
        this.coolingSection = coolingSection;
        this.coolingSeparator = coolingSeparator;
        this.coolingValue = coolingValue;
        this.cruiseControlDescription = cruiseControlDescription;
        this.cruiseControlKey = cruiseControlKey;
        this.cruiseControlLeftPartLayout = cruiseControlLeftPartLayout;
        this.cruiseControlRoot = cruiseControlRoot;
        this.cruiseControlSection = cruiseControlSection;
        this.cruiseControlSeparator = cruiseControlSeparator;
        this.cruiseControlValue = cruiseControlValue;
        // dataLayout is assigned between the cruiseControl and distance groups only because of
        // alphabetical order, not because it belongs to either group.
        this.dataLayout = dataLayout;
        this.distanceDescription = distanceDescription;
        this.distanceKey = distanceKey;
        this.distanceLeftPartLayout = distanceLeftPartLayout;
        this.distanceRoot = distanceRoot;
        this.distanceSection = distanceSection;
        this.distanceSeparator = distanceSeparator;
        this.distanceValue = distanceValue;
        // empty is likewise placed by name alone, between the distance and fuelAmount groups.
        this.empty = empty;
        this.fuelAmountDescription = fuelAmountDescription;
        this.fuelAmountKey = fuelAmountKey;
        this.fuelAmountLeftPartLayout = fuelAmountLeftPartLayout;
        this.fuelAmountRoot = fuelAmountRoot;
        this.fuelAmountSection = fuelAmountSection;
        this.fuelAmountSeparator = fuelAmountSeparator;
        this.fuelAmountValue = fuelAmountValue;
        // The two fuelConsumed assignments come before the other fuel fields, matching their
        // position in the parameter list, so a subclass must pass fuelConsumedRoot and
        // fuelConsumedValue before fuelDescription.
        this.fuelConsumedRoot = fuelConsumedRoot;
        this.fuelConsumedValue = fuelConsumedValue;
        this.fuelDescription = fuelDescription;
        this.fuelKey = fuelKey;
        this.fuelLeftPartLayout = fuelLeftPartLayout;
        this.fuelSection = fuelSection;
        this.fuelSeparator = fuelSeparator;
        this.igniteDescription = igniteDescription;
        this.igniteKey = igniteKey;
        this.igniteLeftPartLayout = igniteLeftPartLayout;
        this.igniteRoot = igniteRoot;
        this.igniteSection = igniteSection;
        this.igniteSeparator = igniteSeparator;
        this.igniteValue = igniteValue;
        // The nested binding is stored like the views, by assigning the reference it was given, so
        // this class and any other holder of that binding share the same object.
        this.mainBarFragment = mainBarFragment;
        this.pedalAcceleratorDescription = pedalAcceleratorDescription;
        this.pedalAcceleratorKey = pedalAcceleratorKey;
        this.pedalAcceleratorLeftPartLayout = pedalAcceleratorLeftPartLayout;
        this.pedalAcceleratorRoot = pedalAcceleratorRoot;
        this.pedalAcceleratorSection = pedalAcceleratorSection;
        this.pedalAcceleratorSeparator = pedalAcceleratorSeparator;
        this.pedalAcceleratorValue = pedalAcceleratorValue;
        this.pedalBrakeDescription = pedalBrakeDescription;
        this.pedalBrakeKey = pedalBrakeKey;
        this.pedalBrakeLeftPartLayout = pedalBrakeLeftPartLayout;
        this.pedalBrakeRoot = pedalBrakeRoot;
        this.pedalBrakeSection = pedalBrakeSection;
        this.pedalBrakeSeparator = pedalBrakeSeparator;
        this.pedalBrakeValue = pedalBrakeValue;
        this.revDescription = revDescription;
        // Two ProgressBars sit in each of the rev and speed groups, so revExceededProgress and
        // revProgress, and the speed pair that follows, are easy to confuse at a call site; the
        // Exceeded variant always comes first in the parameter list.
        this.revExceededProgress = revExceededProgress;
        this.revKey = revKey;
        this.revLeftPartLayout = revLeftPartLayout;
        this.revProgress = revProgress;
        this.revRoot = revRoot;
        this.revSection = revSection;
        this.revSeparator = revSeparator;
        this.revValue = revValue;
        this.speedDescription = speedDescription;
        this.speedExceededProgress = speedExceededProgress;
        this.speedKey = speedKey;
        this.speedLeftPartLayout = speedLeftPartLayout;
        this.speedProgress = speedProgress;
        this.speedRoot = speedRoot;
        this.speedSection = speedSection;
        this.speedSeparator = speedSeparator;
        this.speedValue = speedValue;
        this.timeDescription = timeDescription;
        this.timeKey = timeKey;
        this.timeLeftPartLayout = timeLeftPartLayout;
        this.timeRoot = timeRoot;
        this.timeSection = timeSection;
        this.timeSeparator = timeSeparator;
        // Last assignment; timeValue ends the alphabetical order, so a new field that sorts after
        // it would go at the end of the field list, the parameter list and this block.
        this.timeValue = timeValue;
    }

}
