/*
 * Binds the stop layout's fifteen views to a binding object with no variables and no observed
 * fields. The public constructor lets mapBindings collect the root plus the fourteen ids in
 * sViewsWithIds into a fifteen-slot array. The private constructor casts each slot to its view
 * type and passes them to the base class in that class's parameter order. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the instance lock, and
 * executeBindings only clears it, because no view takes a bound value.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class LayoutStopBindingImpl extends LayoutStopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers run from 1 to 14 with no gaps, and slot 0 is reserved for the
        // RelativeLayout root.
        sViewsWithIds.put(R.id.layout_main, 1);
        sViewsWithIds.put(R.id.layout_stop_content, 2);
        sViewsWithIds.put(R.id.destination, 3);
        sViewsWithIds.put(R.id.address, 4);
        sViewsWithIds.put(R.id.action, 5);
        sViewsWithIds.put(R.id.time, 6);
        sViewsWithIds.put(R.id.days, 7);
        sViewsWithIds.put(R.id.distance, 8);
        sViewsWithIds.put(R.id.distance_row, 9);
        sViewsWithIds.put(R.id.navigate_button, 10);
        sViewsWithIds.put(R.id.stop_detail_button, 11);
        sViewsWithIds.put(R.id.road_background, 12);
        sViewsWithIds.put(R.id.road_foreground, 13);
        sViewsWithIds.put(R.id.overlay, 14);
    }

    public LayoutStopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 15 covers slots 0 through 14, so an id placed at slot 15 would need this count
        // raised, or reading bindings[15] would run past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutStopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that slot; for example, action at slot 5 is a
        // CustomSizeTextView and navigate_button at slot 10 is an ImageButton, and a mismatch
        // fails with ClassCastException when the binding is built.
        super(bindingComponent, root, 0
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[5]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[4]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[7]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[3]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageButton) bindings[10]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageButton) bindings[11]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[6]
            );
        this.mainLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a rebind, and hasPendingBindings stays true until executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
