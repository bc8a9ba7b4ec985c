/*
 * Binds the simple selection dialog layout. The title layout is an include stored at slot 1, the
 * content container is found by id at slot 2, and the root itself is kept as a public field rather
 * than a private one. The title binding is linked as a child: invalidation, pending checks, the
 * lifecycle owner and executeBindings all pass through to it, while the dirty bits here mark a
 * full invalidation (0x2) or a title change (0x1).
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class ActivityDialogSimpleSelectBindingImpl extends ActivityDialogSimpleSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are three slots. The title include is registered under the root (slot 0) and its
        // binding is stored at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"layout_dialog_simple_select_title"},
            new int[] {1},
            new int[] {R.layout.layout_dialog_simple_select_title});
        // The content container goes to slot 2, after the include's slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 2);
    }

    public ActivityDialogSimpleSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 covers slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityDialogSimpleSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, index 0, stands for the title binding. Slot 0, the root, is passed as
        // the root-layout field.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (cz.ralranor.wdfleet3d.databinding.LayoutDialogSimpleSelectTitleBinding) bindings[1]
            );
        // The root is a field here, so the tag that marked it for mapBindings is cleared through
        // that field.
        this.dialogSimpleRootLayout.setTag(null);
        // Makes the title binding a child, so it is rebound from this binding's executeBindings.
        setContainedBinding(this.titleBinding);
        setRootTag(root);
        // This runs last, so every field is set before a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation. 0x1 is set only when the title binding reports a
                // change.
                mDirtyFlags = 0x2L;
        }
        // The title is invalidated too, because its rebind runs inside this binding's pass.
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The title's pending work also counts as pending here.
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title binding shares this binding's lifecycle owner.
        titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the title binding, is handled. Other ids return false.
                return onChangeTitleBinding((cz.ralranor.wdfleet3d.databinding.LayoutDialogSimpleSelectTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBinding(cz.ralranor.wdfleet3d.databinding.LayoutDialogSimpleSelectTitleBinding TitleBinding, int fieldId) {
        // A fieldId of 0 means the whole title binding changed. The 0x1 bit is set and a rebind is
        // requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the work runs, so a change made during the run is kept
            // for the next pass.
            mDirtyFlags = 0;
        }
        // Runs the title binding's pending bindings now.
        executeBindingsOn(titleBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
