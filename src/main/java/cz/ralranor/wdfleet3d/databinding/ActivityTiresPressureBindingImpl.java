/*
 * Binds a RelativeLayout-rooted layout whose ViewAnimator in slot 1 holds an included
 * disabled-state layout, while the list layout is found by id and bound separately. Only the
 * disabled-state binding is registered as a child: invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings forward to it, and its changes set bit 0x1 beside the 0x2
 * full-invalidate bit. The list binding is created once in the constructor and is never
 * invalidated, flushed or given a lifecycle owner from here.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class ActivityTiresPressureBindingImpl extends ActivityTiresPressureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: root 0, ViewAnimator 1, list view 2, included disabled layout 3 and progress
        // 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include lives under slot 1, the ViewAnimator, not under the root; its
        // layout_tires_pressure_disabled tag is matched to slot 3.
        sIncludes.setIncludes(1,
            new String[] {"layout_tires_pressure_disabled"},
            new int[] {3},
            new int[] {R.layout.layout_tires_pressure_disabled});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_list, 2);
        sViewsWithIds.put(R.id.progress, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ViewAnimator mboundView1;

    public ActivityTiresPressureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityTiresPressureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, for the contained disabled-state binding.
        super(bindingComponent, root, 1
            , (cz.ralranor.wdfleet3d.databinding.LayoutTiresPressureDisabledBinding) bindings[3]
            , (bindings[2] != null) ? cz.ralranor.wdfleet3d.databinding.LayoutTiresPressureListBinding.bind((View) bindings[2]) : null
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ViewAnimator) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The same slot-1 ViewAnimator also fills the parent's viewAnimator field, so both
        // references point to one view.
        this.mboundView1 = (android.widget.ViewAnimator) bindings[1];
        this.mboundView1.setTag(null);
        // Only layoutDisabled becomes a child; layoutList keeps scheduling its own rebinds.
        setContainedBinding(this.layoutDisabled);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidate; the disabled layout is invalidated with it so
                // both rebind in one pass.
                mDirtyFlags = 0x2L;
        }
        layoutDisabled.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Only the disabled layout is checked; pending work in layoutList does not count here.
        if (layoutDisabled.hasPendingBindings()) {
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
        // Only layoutDisabled receives the owner; layoutList does not.
        layoutDisabled.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the disabled-state binding.
            case 0 :
                return onChangeLayoutDisabled((cz.ralranor.wdfleet3d.databinding.LayoutTiresPressureDisabledBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutDisabled(cz.ralranor.wdfleet3d.databinding.LayoutTiresPressureDisabledBinding LayoutDisabled, int fieldId) {
        // Field id 0 sets bit 0x1, turning flags of 0x2 into 0x3 until executeBindings resets them
        // to 0; other ids return false.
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
            // Cleared before the child runs, so a change it raises while rebinding stays pending.
            mDirtyFlags = 0;
        }
        // Only the disabled-state layout is flushed here; layoutList rebinds on its own schedule.
        executeBindingsOn(layoutDisabled);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
