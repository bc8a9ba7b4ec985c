/*
 * Wires the perfect-drive screen into the parent binding and keeps its three included layouts in
 * step with it. The view animator in slot 2 includes the waiting, list and disabled layouts, whose
 * bindings fill slots 4 to 6 and are registered as contained bindings; the main bar is bound
 * separately from its plain view. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings are each passed on to the three included layouts in the order waiting, list,
 * disabled. Dirty bits 0x1, 0x2 and 0x4 record changes from the list, waiting and disabled
 * layouts, and 0x8 marks a full invalidation.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import cz.ralranor.wdfleet3d.R;

public class ActivityPerfectDriveBindingImpl extends ActivityPerfectDriveBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // The three layout names match by position with slots 4, 5 and 6 and with the layout ids.
        // Reordering one array without the others would make the constructor cast the wrong
        // binding type.
        sIncludes.setIncludes(2, 
            new String[] {"layout_perfect_drive_waiting", "layout_perfect_drive_list", "layout_perfect_drive_disabled"},
            new int[] {4, 5, 6},
            new int[] {cz.ralranor.wdfleet3d.R.layout.layout_perfect_drive_waiting,
                cz.ralranor.wdfleet3d.R.layout.layout_perfect_drive_list,
                cz.ralranor.wdfleet3d.R.layout.layout_perfect_drive_disabled});
        // Only the main bar and the progress image are found by id; slots 0 to 2 hold the root, a
        // relative layout and the animator.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_bar_fragment, 3);
        sViewsWithIds.put(R.id.progress, 7);
    }

    /**
     * Four bits are used: 0x1 list, 0x2 waiting, 0x4 disabled and 0x8 everything. The initial -1
     * sets them all, so the first pass runs.
     */
    private long mDirtyFlags = -1L;

    private final android.widget.RelativeLayout mboundView1;

    public ActivityPerfectDriveBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityPerfectDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields, one per included layout, matching the three cases in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveDisabledBinding) bindings[6]
            , (cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveListBinding) bindings[5]
            , (cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveWaitingBinding) bindings[4]
            , (bindings[3] != null) ? cz.ralranor.wdfleet3d.databinding.LayoutMainBarFragmentBinding.bind((View) bindings[3]) : null
            , (android.widget.ImageView) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.ViewAnimator) bindings[2]
            );
        setContainedBinding(this.layoutDisabled);
        setContainedBinding(this.layoutList);
        setContainedBinding(this.layoutWaiting);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags on the root, the relative layout and the animator are cleared once mapping has
        // found them.
        this.root.setTag(null);
        this.viewAnimator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit is set, replacing any per-layout bits, since a full
                // pass covers them.
                mDirtyFlags = 0x8L;
        }
        // Each included layout is invalidated too, so hasPendingBindings then reports true through
        // any of them.
        layoutWaiting.invalidateAll();
        layoutList.invalidateAll();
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
        // Checked in the order waiting, list, disabled, returning at the first one with pending
        // work; the answer is the same in any order.
        if (layoutWaiting.hasPendingBindings()) {
            return true;
        }
        if (layoutList.hasPendingBindings()) {
            return true;
        }
        if (layoutDisabled.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutWaiting.setLifecycleOwner(lifecycleOwner);
        layoutList.setLifecycleOwner(lifecycleOwner);
        layoutDisabled.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids do not follow the constructor order: 0 is the list, 1 the waiting layout
        // and 2 the disabled one. For example, a change from the waiting layout with field id 0
        // arrives as (1, binding, 0) and sets 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutList((cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveListBinding) object, fieldId);
            case 1 :
                return onChangeLayoutWaiting((cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveWaitingBinding) object, fieldId);
            case 2 :
                return onChangeLayoutDisabled((cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveDisabledBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutList(cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveListBinding LayoutList, int fieldId) {
        // Only field id 0 marks the list dirty; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutWaiting(cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveWaitingBinding LayoutWaiting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutDisabled(cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveDisabledBinding LayoutDisabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the included layouts run, so a change they report during execution
            // sets its bit again rather than being lost.
            mDirtyFlags = 0;
        }
        // The order waiting, list, disabled mirrors invalidateAll; this level binds nothing of its
        // own.
        executeBindingsOn(layoutWaiting);
        executeBindingsOn(layoutList);
        executeBindingsOn(layoutDisabled);
    }
}
