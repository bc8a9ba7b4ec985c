/*
 * Resolves the get-data layout into a 17-slot array and fills the abstract binding's fields from
 * it. The root CoordinatorLayout takes slot 0, progress takes slot 1, and item n takes slot n + 1.
 * The constructor passes the items in the superclass's text order. The layout has no variables or
 * observables, so the binding lifecycle methods only maintain a single dirty flag under the
 * instance lock.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.ralranor.wdfleet3d.R;

public class ActivityGetDataBindingImpl extends ActivityGetDataBinding  {

    /**
     * Null since this layout has no included layouts that need their own slot ranges.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every id here maps to a fixed slot. A view whose id is missing from this table is left
        // out of the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress, 1);
        // Item n sits at slot n + 1, so get_data_item_1 is at 2 and get_data_item_15 is at 16.
        sViewsWithIds.put(R.id.get_data_item_1, 2);
        sViewsWithIds.put(R.id.get_data_item_2, 3);
        sViewsWithIds.put(R.id.get_data_item_3, 4);
        sViewsWithIds.put(R.id.get_data_item_4, 5);
        sViewsWithIds.put(R.id.get_data_item_5, 6);
        sViewsWithIds.put(R.id.get_data_item_6, 7);
        sViewsWithIds.put(R.id.get_data_item_7, 8);
        sViewsWithIds.put(R.id.get_data_item_8, 9);
        sViewsWithIds.put(R.id.get_data_item_9, 10);
        sViewsWithIds.put(R.id.get_data_item_10, 11);
        sViewsWithIds.put(R.id.get_data_item_11, 12);
        sViewsWithIds.put(R.id.get_data_item_12, 13);
        sViewsWithIds.put(R.id.get_data_item_13, 14);
        sViewsWithIds.put(R.id.get_data_item_14, 15);
        sViewsWithIds.put(R.id.get_data_item_15, 16);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public ActivityGetDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 equals the highest slot, 16, plus the root slot 0. A new item id at slot 17 would
        // need this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityGetDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is 1, 10 to 15, then 2 to 9, to match the superclass parameters. For example,
        // the second argument is getDataItem10, read from slot 11 because 10 + 1 = 11. Progress
        // comes last from slot 1, and the local field count is 0.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[1]
            );
        // Slot 0 is the root, found by its position rather than by an id in the table. Its tag is
        // cleared before setRootTag attaches this binding to it.
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the single bit and queues the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there is no variable or field whose change needs
                // tracking separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id without storing it; the layout declares no variables to receive
        // it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; there are no expressions to apply to the
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
