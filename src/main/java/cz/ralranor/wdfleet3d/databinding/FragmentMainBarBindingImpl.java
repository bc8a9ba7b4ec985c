/*
 * Builds the main bar binding from an already inflated view tree. A static table maps each view id
 * to a slot index, the library's mapBindings fills an array of 39 slots from the tree, and the
 * private constructor casts each slot to its field's type. There are no variables or observable
 * fields, so rebinding comes down to one dirty flag. invalidateAll sets that flag, executeBindings
 * clears it and hasPendingBindings reports it, and all three touch it only under the instance
 * lock.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.ralranor.wdfleet3d.R;

public class FragmentMainBarBindingImpl extends FragmentMainBarBinding {

    /**
     * There are no included layouts, so null is passed on to mapBindings.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view with one of these ids is stored in the slot given here. Index 0 has no entry
        // because the root fills it, and indices 1 to 38 cover the other 38 views, so this table
        // and the slot count of 39 must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_bar_layout, 1);
        sViewsWithIds.put(R.id.back_bar_button, 2);
        sViewsWithIds.put(R.id.language_button, 3);
        sViewsWithIds.put(R.id.language_separator, 4);
        sViewsWithIds.put(R.id.connectivity_button, 5);
        sViewsWithIds.put(R.id.connectivity_separator, 6);
        sViewsWithIds.put(R.id.route_mon_state_route_icon, 7);
        sViewsWithIds.put(R.id.route_mon_state_vehicle_icon_layout, 8);
        sViewsWithIds.put(R.id.route_mon_state_vehicle_icon, 9);
        sViewsWithIds.put(R.id.route_mon_state_vehicle_counter, 10);
        sViewsWithIds.put(R.id.route_mon_state_button, 11);
        sViewsWithIds.put(R.id.route_mon_speed_button, 12);
        sViewsWithIds.put(R.id.route_mon_state_separator, 13);
        sViewsWithIds.put(R.id.horizontal_scroll, 14);
        // The custom and context slots are numbered in reverse: custom 6 takes 15 and 16, while
        // context 1 ends at 37 and 38, and each layout sits one index below its button.
        sViewsWithIds.put(R.id.custom_6_bar_layout, 15);
        sViewsWithIds.put(R.id.custom_6_bar_button, 16);
        sViewsWithIds.put(R.id.custom_5_bar_layout, 17);
        sViewsWithIds.put(R.id.custom_5_bar_button, 18);
        sViewsWithIds.put(R.id.custom_4_bar_layout, 19);
        sViewsWithIds.put(R.id.custom_4_bar_button, 20);
        sViewsWithIds.put(R.id.custom_3_bar_layout, 21);
        sViewsWithIds.put(R.id.custom_3_bar_button, 22);
        sViewsWithIds.put(R.id.custom_2_bar_layout, 23);
        sViewsWithIds.put(R.id.custom_2_bar_button, 24);
        sViewsWithIds.put(R.id.custom_1_bar_layout, 25);
        sViewsWithIds.put(R.id.custom_1_bar_button, 26);
        sViewsWithIds.put(R.id.context_6_bar_layout, 27);
        sViewsWithIds.put(R.id.context_6_bar_button, 28);
        sViewsWithIds.put(R.id.context_5_bar_layout, 29);
        sViewsWithIds.put(R.id.context_5_bar_button, 30);
        sViewsWithIds.put(R.id.context_4_bar_layout, 31);
        sViewsWithIds.put(R.id.context_4_bar_button, 32);
        sViewsWithIds.put(R.id.context_3_bar_layout, 33);
        sViewsWithIds.put(R.id.context_3_bar_button, 34);
        sViewsWithIds.put(R.id.context_2_bar_layout, 35);
        sViewsWithIds.put(R.id.context_2_bar_button, 36);
        sViewsWithIds.put(R.id.context_1_bar_layout, 37);
        sViewsWithIds.put(R.id.context_1_bar_button, 38);
    }

    public FragmentMainBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 39 must equal the root plus the 38 ids in the table, so that every index
        // the table names has a slot in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 as the local field count because nothing is observed. It then casts each slot in
     * the parent constructor's order; for example, context1BarButton comes from bindings[38], the
     * index the table gave R.id.context_1_bar_button.
     */
    private FragmentMainBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[5]
            , (android.view.View) bindings[6]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[38]
            , (android.widget.LinearLayout) bindings[37]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[36]
            , (android.widget.LinearLayout) bindings[35]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[34]
            , (android.widget.LinearLayout) bindings[33]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[32]
            , (android.widget.LinearLayout) bindings[31]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[30]
            , (android.widget.LinearLayout) bindings[29]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[28]
            , (android.widget.LinearLayout) bindings[27]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[26]
            , (android.widget.LinearLayout) bindings[25]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (cz.ralranor.wdfleet3d.ui.components.RightAlignedHorizontalScrollView) bindings[14]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[12]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[11]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[7]
            , (android.view.View) bindings[13]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[10]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            );
        // Slot 0 is the root, so mainBarLayout is the root RelativeLayout. Its tag is cleared, and
        // setRootTag then stores this binding on the root view so it can be found from that view.
        this.mainBarLayout.setTag(null);
        setRootTag(root);
        // By this point the field initializer has set the flag to -1; this call replaces it with 1
        // and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is set under the lock before requestRebind, so the scheduled pass sees the
        // pending work.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until executeBindings runs, because invalidateAll always
        // leaves the flag non-zero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
