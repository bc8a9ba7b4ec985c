/*
 * Builds the list-item binding from an inflated view tree. mapBindings fills an eight-slot array
 * using the id map in the static block, and the private constructor casts each slot to its view
 * type and forwards it in the order the superclass constructor declares. The layout has no
 * variables or observed fields, so the dirty flag only records whether the initial rebind is still
 * pending, and executeBindings just clears it.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class LayoutDriverworkItemBindingImpl extends LayoutDriverworkItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must match the bindings[] indexes cast in the constructor; for example
        // R.id.text_driver goes to slot 2, and bindings[2] becomes textDriver.
        sViewsWithIds.put(R.id.text_date_from, 1);
        sViewsWithIds.put(R.id.text_driver, 2);
        sViewsWithIds.put(R.id.text_aetr, 3);
        sViewsWithIds.put(R.id.image_aetr, 4);
        sViewsWithIds.put(R.id.text_place_from, 5);
        sViewsWithIds.put(R.id.text_duration, 6);
        sViewsWithIds.put(R.id.text_distance, 7);
    }

    public LayoutDriverworkItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root LinearLayout at 0 plus the seven mapped views at 1 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutDriverworkItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order: imageAetr from slot 4
        // comes first, and the root from slot 0 comes second as layoutMain.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // layoutMain is the root itself, so this clears the root's layout tag before setRootTag
        // links the root to this binding.
        this.layoutMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Resetting to a single bit drops the all-ones start value, so one pending rebind is
        // recorded before requestRebind schedules it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
        // Clearing the flag under the same lock used by invalidateAll and hasPendingBindings keeps
        // the 64-bit value from being read mid-write, since plain long writes need not be atomic.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
