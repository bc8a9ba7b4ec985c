/*
 * Binds the list screen, whose root directly includes two date-button layouts beside plain views
 * found by id. The constructor calls mapBindings to resolve nine slots, passes them to the parent,
 * clears the root tag and registers both date buttons as contained bindings. All lifecycle,
 * invalidation and execution calls are forwarded to both children, month first. A synchronized
 * dirty-flag word uses one bit per child plus one bit for a full rebind.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutPerfectDriveListBindingImpl extends LayoutPerfectDriveListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots: the root is 0, the two includes are 1 and 2, and the id-found views are 3 to
        // 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Both includes hang directly off the root, slot 0; the first listed goes to slot 1, which
        // becomes perfectDriveTitleMonth, and the second goes to slot 2, which becomes
        // perfectDriveTitleDay.
        sIncludes.setIncludes(0, 
            new String[] {"layout_date_button", "layout_date_button"},
            new int[] {1, 2},
            new int[] {cz.ralranor.wdfleet3d.R.layout.layout_date_button, cz.ralranor.wdfleet3d.R.layout.layout_date_button});
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids fill slots 3 to 8 for views with no binding expressions.
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.perfect_drive_title_driver, 3);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.perfect_drive_logout, 4);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.perfect_drive_guideline_month, 5);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.perfect_drive_guideline_day, 6);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.perfect_drive_header_barrier, 7);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.perfect_drive_recycler, 8);
    }

    public LayoutPerfectDriveListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutPerfectDriveListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // In the parent's argument order, the month guideline is slot 5 and the day guideline is
        // slot 6; the reversed pair of date buttons comes last.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (android.widget.ImageButton) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (cz.ralranor.wdfleet3d.databinding.LayoutDateButtonBinding) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (cz.ralranor.wdfleet3d.databinding.LayoutDateButtonBinding) bindings[1]
            );
        // The root here is the public layoutList field, so its tag is cleared through that field
        // rather than a private one.
        this.layoutList.setTag(null);
        setContainedBinding(this.perfectDriveTitleDay);
        setContainedBinding(this.perfectDriveTitleMonth);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 and 0x2 are taken by the children, so 0x4 marks the whole screen invalid.
                mDirtyFlags = 0x4L;
        }
        perfectDriveTitleMonth.invalidateAll();
        perfectDriveTitleDay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen stays pending while either date button still has queued work.
        if (perfectDriveTitleMonth.hasPendingBindings()) {
            return true;
        }
        if (perfectDriveTitleDay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        perfectDriveTitleMonth.setLifecycleOwner(lifecycleOwner);
        perfectDriveTitleDay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Here local field 0 is the month button and 1 is the day button, unlike the item
                // binding, where 0 is the day.
                return onChangePerfectDriveTitleMonth((cz.ralranor.wdfleet3d.databinding.LayoutDateButtonBinding) object, fieldId);
            case 1 :
                return onChangePerfectDriveTitleDay((cz.ralranor.wdfleet3d.databinding.LayoutDateButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePerfectDriveTitleMonth(cz.ralranor.wdfleet3d.databinding.LayoutDateButtonBinding PerfectDriveTitleMonth, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A month-button change sets 0x1.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePerfectDriveTitleDay(cz.ralranor.wdfleet3d.databinding.LayoutDateButtonBinding PerfectDriveTitleDay, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A day-button change sets 0x2.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id is accepted and dropped.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The word is cleared before the children run, so a change raised during execution
            // re-marks it.
            mDirtyFlags = 0;
        }
        // The children run synchronously, month then day.
        executeBindingsOn(perfectDriveTitleMonth);
        executeBindingsOn(perfectDriveTitleDay);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
