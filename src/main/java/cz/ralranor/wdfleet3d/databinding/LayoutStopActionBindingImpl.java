/*
 * Finds the stop action layout's views and passes them to LayoutStopActionBinding; the binding has
 * no variables and observes no fields. mapBindings fills a ten-slot array, with the root in slot 0
 * and nine id-mapped views after it, and then the constructor schedules a first pass. mDirtyFlags,
 * guarded by the instance lock, is the only state: invalidateAll sets it, hasPendingBindings reads
 * it and executeBindings clears it without changing any view.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutStopActionBindingImpl extends LayoutStopActionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.road, 1);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.main_layout, 2);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.content, 3);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.text, 4);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.note, 5);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.type_action, 6);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.action_layout, 7);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.action_button, 8);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.overlay, 9);
    }

    private long mDirtyFlags = -1L;

    public LayoutStopActionBindingImpl( @Nullable
    androidx.databinding.DataBindingComponent bindingComponent,  @NonNull
    View root) {
        // 10 is the root slot plus the nine ids above; every mapped slot number must stay below
        // this size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private LayoutStopActionBindingImpl( @Nullable
    androidx.databinding.DataBindingComponent bindingComponent,  @NonNull
    View root,  @NonNull
    Object[] bindings) {
        // Arguments follow the superclass order rather than slot order, so actionButton takes slot
        // 8, layoutStopAction takes the root in slot 0 and overlay takes slot 9; each cast throws
        // if the layout holds another type.
        super(bindingComponent, root, 0, ((android.widget.ImageButton) bindings[8]), ((android.widget.LinearLayout) bindings[7]), ((android.widget.LinearLayout) bindings[3]), ((android.widget.FrameLayout) bindings[0]), ((android.widget.RelativeLayout) bindings[2]), ((cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[5]), ((android.view.View) bindings[9]), ((android.widget.ImageView) bindings[1]), ((cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[4]), ((cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[6]));
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.layoutStopAction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit used; it stays set until executeBindings clears it.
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
        // Accepts any id and stores nothing, since this binding keeps no variable fields.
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
