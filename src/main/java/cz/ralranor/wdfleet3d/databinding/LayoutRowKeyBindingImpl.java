/*
 * Connects the key row's views to a binding object that has no variables and observes nothing, so
 * its only work is finding views and tracking one dirty flag. The public constructor has
 * mapBindings walk the view tree into a seven-slot array. The private constructor hands those
 * slots to the superclass and schedules a first pass. invalidateAll sets mDirtyFlags,
 * hasPendingBindings reads it and executeBindings clears it, all under the instance lock, and no
 * view is ever written.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutRowKeyBindingImpl extends LayoutRowKeyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the array that mapBindings fills, slots 1 to 6; slot 0 holds
        // the root view, which has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.row_two_pane_left_part_layout, 1);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.row_two_pane_section, 2);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.lock_icon, 3);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.row_two_pane_separator, 4);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.row_two_pane_key, 5);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.row_two_pane_description, 6);
    }

    private long mDirtyFlags = -1L;

    public LayoutRowKeyBindingImpl( @Nullable
    androidx.databinding.DataBindingComponent bindingComponent,  @NonNull
    View root) {
        // The size 7 is one root slot plus the six ids above; a smaller size would put a mapped
        // index outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LayoutRowKeyBindingImpl( @Nullable
    androidx.databinding.DataBindingComponent bindingComponent,  @NonNull
    View root,  @NonNull
    Object[] bindings) {
        super(bindingComponent, root, 0, ((android.widget.ImageView) bindings[3]), ((android.widget.TextView) bindings[6]), ((android.widget.TextView) bindings[5]), ((android.widget.FrameLayout) bindings[1]), ((android.widget.RelativeLayout) bindings[0]), ((cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[2]), ((android.view.View) bindings[4]));
        this.rowTwoPaneRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit this binding uses; any nonzero value keeps
            // hasPendingBindings returning true until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable
    Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
