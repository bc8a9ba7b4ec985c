/*
 * Binds one score cell whose ViewAnimator root wraps a LinearLayout containing a star include,
 * alongside a text view and a shimmer layout. The constructor calls mapBindings to resolve five
 * slots and passes them to the parent. It then clears the tags on the root and the LinearLayout,
 * makes the star binding a contained child and invalidates. The rest only forwards invalidation,
 * the lifecycle owner and execution to the star binding while tracking a synchronized dirty word.
 * The item binding embeds two instances of this layout.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutPerfectDrivePartScoreBindingImpl extends LayoutPerfectDrivePartScoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: root 0, LinearLayout 1, star include 2, text 3 and shimmer 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The star layout is included inside slot 1, and its binding is stored in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_perfect_drive_part_star"},
            new int[] {2},
            new int[] {cz.ralranor.wdfleet3d.R.layout.layout_perfect_drive_part_star});
        sViewsWithIds = new android.util.SparseIntArray();
        // The text view and shimmer layout have no expressions, so they are found by id in slots 3
        // and 4.
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.perfect_drive_item_text, 3);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.perfect_drive_item_shimmer_layout, 4);
    }

    public LayoutPerfectDrivePartScoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutPerfectDrivePartScoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 local field is the star binding; the root ViewAnimator is the fourth argument,
        // even though it is slot 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[4]
            , (cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartStarBinding) bindings[2]
            , (android.widget.ViewAnimator) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        // Both views with cleared tags had been located through their binding markers rather than
        // by id.
        this.perfectDriveItemLayout.setTag(null);
        setContainedBinding(this.perfectDriveItemStar);
        this.perfectDriveItemSwitchLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the star binding's, so 0x2 marks the whole cell invalid.
                mDirtyFlags = 0x2L;
        }
        perfectDriveItemStar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The cell counts as pending while the star binding has queued work.
        if (perfectDriveItemStar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is passed down so the star binding observes the same lifecycle.
        perfectDriveItemStar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the star binding, is handled; other ids return false.
                return onChangePerfectDriveItemStar((cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartStarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePerfectDriveItemStar(cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartStarBinding PerfectDriveItemStar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Sets 0x1 and returns true, so the base class schedules a rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id is accepted without effect.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared first, so a change raised while the star binding runs leaves a
            // fresh bit set.
            mDirtyFlags = 0;
        }
        // Runs the star binding's pending work synchronously.
        executeBindingsOn(perfectDriveItemStar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
