/*
 * Maps the tacho summary layout into 41 slots and casts 39 of them straight into the base
 * constructor, in its alphabetical parameter order. Slot 2, the main bar view, is instead turned
 * into its own binding through LayoutMainBarFragmentBinding.bind, or null if it is absent. Slot 0
 * becomes the public root field and slot 1 the private mboundView1. With no observed fields or
 * variables, binding work reduces to setting and clearing one dirty flag.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class ActivityTachoSummaryBindingImpl extends ActivityTachoSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 40 come from ids in this map; 0 and 1 are absent and hold the root
        // coordinator and a relative layout.
        sViewsWithIds.put(R.id.main_bar_fragment, 2);
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.content_layout, 4);
        sViewsWithIds.put(R.id.driver, 5);
        sViewsWithIds.put(R.id.current_status_name, 6);
        sViewsWithIds.put(R.id.current_status_time, 7);
        sViewsWithIds.put(R.id.day_time_driving, 8);
        sViewsWithIds.put(R.id.day_time_driving_progress, 9);
        sViewsWithIds.put(R.id.day_time_driving_progress_description, 10);
        sViewsWithIds.put(R.id.time_remaining_10h, 11);
        sViewsWithIds.put(R.id.remaining_10_point_1, 12);
        sViewsWithIds.put(R.id.remaining_10_point_2, 13);
        sViewsWithIds.put(R.id.remaining_10_point_3, 14);
        sViewsWithIds.put(R.id.rz, 15);
        sViewsWithIds.put(R.id.location, 16);
        sViewsWithIds.put(R.id.week_time_driving, 17);
        sViewsWithIds.put(R.id.week_time_driving_point, 18);
        sViewsWithIds.put(R.id.bi_week_time_driving, 19);
        sViewsWithIds.put(R.id.bi_week_time_driving_point, 20);
        sViewsWithIds.put(R.id.week_drive_time_remain, 21);
        sViewsWithIds.put(R.id.week_drive_time_remain_progress, 22);
        sViewsWithIds.put(R.id.week_drive_time_remain_progress_description, 23);
        sViewsWithIds.put(R.id.week_started, 24);
        sViewsWithIds.put(R.id.week_days_driven, 25);
        sViewsWithIds.put(R.id.last_week_rest, 26);
        sViewsWithIds.put(R.id.next_rest, 27);
        sViewsWithIds.put(R.id.rest_owed, 28);
        sViewsWithIds.put(R.id.rest_owed_align_to, 29);
        sViewsWithIds.put(R.id.week_short_break, 30);
        sViewsWithIds.put(R.id.week_long_drive, 31);
        sViewsWithIds.put(R.id.week_rest_start, 32);
        sViewsWithIds.put(R.id.week_can_drive, 33);
        sViewsWithIds.put(R.id.speed_layout, 34);
        sViewsWithIds.put(R.id.speed, 35);
        sViewsWithIds.put(R.id.estimated_distance, 36);
        sViewsWithIds.put(R.id.two_week_can_drive, 37);
        sViewsWithIds.put(R.id.two_week_estimated_distance, 38);
        sViewsWithIds.put(R.id.two_week_rest_start, 39);
        // The highest slot is 40, which is why mapBindings below is given 41.
        sViewsWithIds.put(R.id.empty, 40);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivityTachoSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Adding a view means its id, its slot, this count and its position in the argument list
        // below must all agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private ActivityTachoSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first view argument is slot 19, not slot 0, because the order follows the base
        // constructor's parameters, starting with biWeekTimeDriving. Slot 0 is passed as the root
        // field instead of being kept in a private mboundView0. If slot 2 has no view, the bar
        // binding becomes null, which matches the Nullable field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[20]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[9]
            , (cz.ralranor.wdfleet3d.ui.components.TachoSummaryProgressDescription) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[16]
            , bindings[2] != null ? cz.ralranor.wdfleet3d.databinding.LayoutMainBarFragmentBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[35]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ProgressBar) bindings[22]
            , (cz.ralranor.wdfleet3d.ui.components.TachoSummaryProgressDescription) bindings[23]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[18]
            );
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // this.root is the field set from slot 0; setRootTag below uses the root constructor
        // parameter instead.
        this.root.setTag(null);
        // Stores this binding on the root view so it can be retrieved from the view later.
        setRootTag(root);
        // Sets flag 0x1 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single flag 0x1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and its value discarded, since there are no variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field count 0 means no observable is registered, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all the bind does; nothing is written to any view here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
