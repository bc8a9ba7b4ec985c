/*
 * Binds the same view set as ActivityActiveRouteBinding: a RelativeLayout root, a FrameLayout, a
 * second RelativeLayout, a ProgressBar and the include bound by LayoutProgressDetailBinding. The
 * constructor collects them with mapBindings, registers the include as a contained binding, tags
 * the root and invalidates. Bit 0x2 marks a full invalidate and bit 0x1 marks a change from the
 * child. Clearing happens before the child is executed. Calls to invalidateAll, hasPendingBindings
 * and setLifecycleOwner all reach the child too.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class ActivityActiveRouteBindingLandImpl extends ActivityActiveRouteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: root 0, id-mapped views 1 to 3, and slot 4 for the include's binding, which
        // is attached under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"layout_progress_detail"},
            new int[] {4},
            new int[] {R.layout.layout_progress_detail});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.master_frame, 1);
        sViewsWithIds.put(R.id.detail_frame_parent, 2);
        sViewsWithIds.put(R.id.progressBrilabex, 3);
    }

    public ActivityActiveRouteBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityActiveRouteBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observed slot 0 for progressDetail.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (cz.ralranor.wdfleet3d.databinding.LayoutProgressDetailBinding) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // The root view is reachable through the root field, so its tag is cleared through that
        // field.
        this.root.setTag(null);
        // Ties progressDetail to observed field 0 so that its notifications reach onFieldChange.
        setContainedBinding(this.progressDetail);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-invalidate bit and leaves 0x1 for child notifications.
                mDirtyFlags = 0x2L;
        }
        progressDetail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true if the include still has bindings to run, even when this binding's flags
        // are zero.
        if (progressDetail.hasPendingBindings()) {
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
        // Keeps the include's LiveData observation tied to the same owner as this binding.
        progressDetail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgressDetail((cz.ralranor.wdfleet3d.databinding.LayoutProgressDetailBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressDetail(cz.ralranor.wdfleet3d.databinding.LayoutProgressDetailBinding ProgressDetail, int fieldId) {
        // Reacts only to field id 0; other ids fall through and return false.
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
            mDirtyFlags = 0;
        }
        // Executes the child's pending bindings now instead of leaving them for a later frame.
        executeBindingsOn(progressDetail);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
