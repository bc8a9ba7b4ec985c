/*
 * Binds a layout that inflates as an array of root views rather than a single root and exposes
 * just one RatingBar. mapBindings fills a one-slot array across all roots, and the constructor
 * passes that RatingBar and a null second RatingBar to the superclass. With nothing observed, the
 * dirty flag only tracks the initial rebind, which executeBindings clears.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class LayoutPerfectDrivePartStarBindingImpl extends LayoutPerfectDrivePartStarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings can place views only by the binding tags the layout sets,
        // which is why the RatingBar's tag is cleared after mapping.
        sViewsWithIds = null;
    }

    public LayoutPerfectDrivePartStarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // One slot is enough because the RatingBar at slot 0 is the only view this variant
        // exposes.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }
    private LayoutPerfectDrivePartStarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the root that ViewDataBinding holds, while the other roots are reached
        // only through setRootTag.
        super(bindingComponent, roots[0], 0
            , (android.widget.RatingBar) bindings[0]
            , null
            );
        this.perfectDriveItemRate.setTag(null);
        // Links every root in the array to this binding, not just roots[0].
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit replaces the all-ones start value, so hasPendingBindings
                // stays true until the scheduled rebind runs.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
