/*
 * Wires the navigation screen's views into the parent binding and passes binding work on to the
 * included progress-detail layout. The constructor maps six view slots, builds the main bar
 * binding from its plain view and registers the progress detail as a contained binding.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on this
 * binding and then on the progress detail. A change reported by the progress detail sets dirty bit
 * 0x1, while 0x2 stands for a full invalidation.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import cz.ralranor.wdfleet3d.R;

public class ActivityNavigationBindingImpl extends ActivityNavigationBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The view in slot 1 holds an include of layout_progress_detail whose binding lands in
        // slot 3, which the constructor casts to LayoutProgressDetailBinding.
        sIncludes.setIncludes(1, 
            new String[] {"layout_progress_detail"},
            new int[] {3},
            new int[] {cz.ralranor.wdfleet3d.R.layout.layout_progress_detail});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_bar_fragment, 2);
        sViewsWithIds.put(R.id.progressBrilabex, 4);
        sViewsWithIds.put(R.id.navigation_fragment, 5);
    }

    private long mDirtyFlags = -1L;

    private final android.widget.LinearLayout mboundView0;
    private final android.widget.FrameLayout mboundView1;

    public ActivityNavigationBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Six slots: 0 is the root and 1 the include's container, 2, 4 and 5 come from
        // sViewsWithIds, and 3 comes from the include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityNavigationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (bindings[2] != null) ? cz.ralranor.wdfleet3d.databinding.LayoutMainBarFragmentContainerBinding.bind((View) bindings[2]) : null
            , (android.widget.FrameLayout) bindings[5]
            , (cz.ralranor.wdfleet3d.databinding.LayoutProgressDetailBinding) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes this binding the container of progress detail, so rebind requests from the
        // included layout are handled through this binding.
        setContainedBinding(this.progressDetail);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 sits above the only per-field bit 0x1 and marks a full rebind.
                mDirtyFlags = 0x2L;
        }
        // Progress detail is invalidated too, so the included layout is redone along with this
        // level.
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
        // Pending work in the included layout counts as pending here.
        if (progressDetail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included layout uses the same lifecycle owner as this binding.
        progressDetail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the progress detail; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeProgressDetail((cz.ralranor.wdfleet3d.databinding.LayoutProgressDetailBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressDetail(cz.ralranor.wdfleet3d.databinding.LayoutProgressDetailBinding ProgressDetail, int fieldId) {
        // Only field id 0 marks this binding dirty; any other id returns false and leaves the
        // flags untouched.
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
            // Flags are cleared under the lock before the included layout runs, so a change
            // reported meanwhile sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(progressDetail);
    }
}
