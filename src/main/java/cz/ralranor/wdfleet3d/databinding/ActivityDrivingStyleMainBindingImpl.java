/*
 * Binds the driving-style screen's layout to typed view fields. The static table maps each view id
 * to a slot in a 99-entry array, which mapBindings fills from the inflated tree. The private
 * constructor then casts each slot and hands it to the superclass constructor, and it binds slot 1
 * as a nested LayoutMainBarFragmentBinding. The layout declares no variables or observables, so
 * setVariable, onFieldChange and executeBindings do no view work. Only the dirty flag moves:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, all under the
 * instance lock.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.ralranor.wdfleet3d.R;

public class ActivityDrivingStyleMainBindingImpl extends ActivityDrivingStyleMainBinding  {

    /**
     * Null because no layouts are registered as includes with their own slots. The main bar is
     * reached through the plain id table at slot 1 and bound by hand in the constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its index in the bindings array; views whose ids are absent from this
     * table get no slot unless tagged.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 98 are contiguous, and slot 0 is left for the root view. Each section takes a
        // run of seven slots in the order root, left part layout, section, separator, key,
        // description, value. Speed and rev also take the two progress bars after value, so they
        // use nine slots each. For example, time uses 4 to 10, speed uses 11 to 19 and rev uses 20
        // to 28.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 holds the root view of the included bar layout, which is wrapped by
        // LayoutMainBarFragmentBinding.bind in the constructor.
        sViewsWithIds.put(R.id.main_bar_fragment, 1);
        sViewsWithIds.put(R.id.empty, 2);
        sViewsWithIds.put(R.id.data_layout, 3);
        sViewsWithIds.put(R.id.time_root, 4);
        sViewsWithIds.put(R.id.time_left_part_layout, 5);
        sViewsWithIds.put(R.id.time_section, 6);
        sViewsWithIds.put(R.id.time_separator, 7);
        sViewsWithIds.put(R.id.time_key, 8);
        sViewsWithIds.put(R.id.time_description, 9);
        sViewsWithIds.put(R.id.time_value, 10);
        sViewsWithIds.put(R.id.speed_root, 11);
        sViewsWithIds.put(R.id.speed_left_part_layout, 12);
        sViewsWithIds.put(R.id.speed_section, 13);
        sViewsWithIds.put(R.id.speed_separator, 14);
        sViewsWithIds.put(R.id.speed_key, 15);
        sViewsWithIds.put(R.id.speed_description, 16);
        sViewsWithIds.put(R.id.speed_value, 17);
        sViewsWithIds.put(R.id.speed_progress, 18);
        sViewsWithIds.put(R.id.speed_exceeded_progress, 19);
        sViewsWithIds.put(R.id.rev_root, 20);
        sViewsWithIds.put(R.id.rev_left_part_layout, 21);
        sViewsWithIds.put(R.id.rev_section, 22);
        sViewsWithIds.put(R.id.rev_separator, 23);
        sViewsWithIds.put(R.id.rev_key, 24);
        sViewsWithIds.put(R.id.rev_description, 25);
        sViewsWithIds.put(R.id.rev_value, 26);
        sViewsWithIds.put(R.id.rev_progress, 27);
        sViewsWithIds.put(R.id.rev_exceeded_progress, 28);
        // The nine-slot runs end here, so from ignite on every section uses exactly seven slots,
        // up to pedal accelerator at 92 to 98.
        sViewsWithIds.put(R.id.ignite_root, 29);
        sViewsWithIds.put(R.id.ignite_left_part_layout, 30);
        sViewsWithIds.put(R.id.ignite_section, 31);
        sViewsWithIds.put(R.id.ignite_separator, 32);
        sViewsWithIds.put(R.id.ignite_key, 33);
        sViewsWithIds.put(R.id.ignite_description, 34);
        sViewsWithIds.put(R.id.ignite_value, 35);
        sViewsWithIds.put(R.id.fuel_amount_root, 36);
        sViewsWithIds.put(R.id.fuel_amount_left_part_layout, 37);
        sViewsWithIds.put(R.id.fuel_amount_section, 38);
        sViewsWithIds.put(R.id.fuel_amount_separator, 39);
        sViewsWithIds.put(R.id.fuel_amount_key, 40);
        sViewsWithIds.put(R.id.fuel_amount_description, 41);
        sViewsWithIds.put(R.id.fuel_amount_value, 42);
        sViewsWithIds.put(R.id.fuel_consumed_root, 43);
        // The fuel consumed run breaks the naming pattern: its root and value use fuel_consumed_
        // ids, while its other five ids use the fuel_ prefix.
        sViewsWithIds.put(R.id.fuel_left_part_layout, 44);
        sViewsWithIds.put(R.id.fuel_section, 45);
        sViewsWithIds.put(R.id.fuel_separator, 46);
        sViewsWithIds.put(R.id.fuel_key, 47);
        sViewsWithIds.put(R.id.fuel_description, 48);
        sViewsWithIds.put(R.id.fuel_consumed_value, 49);
        sViewsWithIds.put(R.id.distance_root, 50);
        sViewsWithIds.put(R.id.distance_left_part_layout, 51);
        sViewsWithIds.put(R.id.distance_section, 52);
        sViewsWithIds.put(R.id.distance_separator, 53);
        sViewsWithIds.put(R.id.distance_key, 54);
        sViewsWithIds.put(R.id.distance_description, 55);
        sViewsWithIds.put(R.id.distance_value, 56);
        sViewsWithIds.put(R.id.cruise_control_root, 57);
        sViewsWithIds.put(R.id.cruise_control_left_part_layout, 58);
        sViewsWithIds.put(R.id.cruise_control_section, 59);
        sViewsWithIds.put(R.id.cruise_control_separator, 60);
        sViewsWithIds.put(R.id.cruise_control_key, 61);
        sViewsWithIds.put(R.id.cruise_control_description, 62);
        sViewsWithIds.put(R.id.cruise_control_value, 63);
        sViewsWithIds.put(R.id.cooling_root, 64);
        sViewsWithIds.put(R.id.cooling_left_part_layout, 65);
        sViewsWithIds.put(R.id.cooling_section, 66);
        sViewsWithIds.put(R.id.cooling_separator, 67);
        sViewsWithIds.put(R.id.cooling_key, 68);
        sViewsWithIds.put(R.id.cooling_description, 69);
        sViewsWithIds.put(R.id.cooling_value, 70);
        sViewsWithIds.put(R.id.consumption_root, 71);
        sViewsWithIds.put(R.id.consumption_left_part_layout, 72);
        sViewsWithIds.put(R.id.consumption_section, 73);
        sViewsWithIds.put(R.id.consumption_separator, 74);
        sViewsWithIds.put(R.id.consumption_key, 75);
        sViewsWithIds.put(R.id.consumption_description, 76);
        sViewsWithIds.put(R.id.consumption_value, 77);
        sViewsWithIds.put(R.id.adblue_root, 78);
        sViewsWithIds.put(R.id.adblue_left_part_layout, 79);
        sViewsWithIds.put(R.id.adblue_section, 80);
        sViewsWithIds.put(R.id.adblue_separator, 81);
        sViewsWithIds.put(R.id.adblue_key, 82);
        sViewsWithIds.put(R.id.adblue_description, 83);
        sViewsWithIds.put(R.id.adblue_value, 84);
        sViewsWithIds.put(R.id.pedal_brake_root, 85);
        sViewsWithIds.put(R.id.pedal_brake_left_part_layout, 86);
        sViewsWithIds.put(R.id.pedal_brake_section, 87);
        sViewsWithIds.put(R.id.pedal_brake_separator, 88);
        sViewsWithIds.put(R.id.pedal_brake_key, 89);
        sViewsWithIds.put(R.id.pedal_brake_description, 90);
        sViewsWithIds.put(R.id.pedal_brake_value, 91);
        sViewsWithIds.put(R.id.pedal_accelerator_root, 92);
        sViewsWithIds.put(R.id.pedal_accelerator_left_part_layout, 93);
        sViewsWithIds.put(R.id.pedal_accelerator_section, 94);
        sViewsWithIds.put(R.id.pedal_accelerator_separator, 95);
        sViewsWithIds.put(R.id.pedal_accelerator_key, 96);
        sViewsWithIds.put(R.id.pedal_accelerator_description, 97);
        sViewsWithIds.put(R.id.pedal_accelerator_value, 98);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * Public entry point that takes an already inflated root and resolves all slots before
     * delegating to the private constructor.
     */
    public ActivityDrivingStyleMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 99 is the array length: the highest index in the table, 98, plus slot 0 for the root. An
        // id added at index 99 needs this count raised, or it has no slot to land in.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 99, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array, in which a slot stays null when its id was not found in the tree.
     */
    private ActivityDrivingStyleMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order. For
        // example, the first argument is slot 83 (adblue description) and the last is slot 10
        // (time value). Local field count 0 means no observable fields are tracked. The main bar
        // argument is null when slot 1 was not found; otherwise it is a binding built over that
        // view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[83]
            , (android.widget.TextView) bindings[82]
            , (android.widget.LinearLayout) bindings[79]
            , (android.widget.RelativeLayout) bindings[78]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[80]
            , (android.view.View) bindings[81]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[75]
            , (android.widget.LinearLayout) bindings[72]
            , (android.widget.RelativeLayout) bindings[71]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[73]
            , (android.view.View) bindings[74]
            , (android.widget.TextView) bindings[77]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[68]
            , (android.widget.LinearLayout) bindings[65]
            , (android.widget.RelativeLayout) bindings[64]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[66]
            , (android.view.View) bindings[67]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[61]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.RelativeLayout) bindings[57]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[59]
            , (android.view.View) bindings[60]
            , (android.widget.TextView) bindings[63]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[54]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.RelativeLayout) bindings[50]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[52]
            , (android.view.View) bindings[53]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.RelativeLayout) bindings[36]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[38]
            , (android.view.View) bindings[39]
            , (android.widget.TextView) bindings[42]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[47]
            , (android.widget.LinearLayout) bindings[44]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[45]
            , (android.view.View) bindings[46]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[29]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[31]
            , (android.view.View) bindings[32]
            , (android.widget.TextView) bindings[35]
            , bindings[1] != null ? cz.ralranor.wdfleet3d.databinding.LayoutMainBarFragmentBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.TextView) bindings[97]
            , (android.widget.TextView) bindings[96]
            , (android.widget.LinearLayout) bindings[93]
            , (android.widget.RelativeLayout) bindings[92]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[94]
            , (android.view.View) bindings[95]
            , (android.widget.TextView) bindings[98]
            , (android.widget.TextView) bindings[90]
            , (android.widget.TextView) bindings[89]
            , (android.widget.LinearLayout) bindings[86]
            , (android.widget.RelativeLayout) bindings[85]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[87]
            , (android.view.View) bindings[88]
            , (android.widget.TextView) bindings[91]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ProgressBar) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ProgressBar) bindings[27]
            , (android.widget.RelativeLayout) bindings[20]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[22]
            , (android.view.View) bindings[23]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.RelativeLayout) bindings[11]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        // Slot 0 is the root because no id in the table maps to 0. Clearing its tag and calling
        // setRootTag attaches this binding to the root view in place of the layout's marker.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set every dirty bit. It narrows the flags to the
        // single bit and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are written here and in executeBindings and read in hasPendingBindings, so all
        // three take the same lock on this instance.
        synchronized(this) {
                // One bit suffices because nothing else can be dirty; there are no variables or
                // observed fields to give their own bits.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings through ViewDataBinding rather than calling it directly, so
        // repeated calls before the rebind collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings zeroes the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as handled, and the value is neither stored nor applied to a
        // view.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no field change ever marks the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; with no binding expressions, every view keeps the state it
            // was inflated with.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
