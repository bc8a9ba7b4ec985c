/*
 * Binds one list item that holds two copies of the part-score layout inside a LinearLayout. The
 * constructor calls mapBindings to resolve seven slots, passes the typed views to the parent,
 * clears the tags on the two container views and registers both nested bindings as contained.
 * Invalidation, pending checks, lifecycle owner and binding execution are each fanned out to both
 * nested bindings. Their change events set separate bits in a synchronized dirty-flag word.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutPerfectDriveItemBindingImpl extends LayoutPerfectDriveItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: root 0, container 1, the two includes 2 and 3, and id-found views 4 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Both includes sit inside slot 1 and use the same layout; the first listed goes to slot 2
        // and the second to slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_perfect_drive_part_score", "layout_perfect_drive_part_score"},
            new int[] {2, 3},
            new int[] {cz.ralranor.wdfleet3d.R.layout.layout_perfect_drive_part_score, cz.ralranor.wdfleet3d.R.layout.layout_perfect_drive_part_score});
        sViewsWithIds = new android.util.SparseIntArray();
        // The id table fills slots 4 to 6, which have no expressions, after the include slots.
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.perfect_drive_item_left_part_layout, 4);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.perfect_drive_item_icon, 5);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.perfect_drive_item_text_type, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public LayoutPerfectDriveItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutPerfectDriveItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's argument order is not slot order: perfectDriveItemDay gets slot 3 and
        // perfectDriveItemMoth gets slot 2.
        super(bindingComponent, root, 2
            , (cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartScoreBinding) bindings[3]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartScoreBinding) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // The root and container have no ids, so they are kept privately here, and their tags are
        // cleared once mapping is done.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.perfectDriveItemDay);
        setContainedBinding(this.perfectDriveItemMoth);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits 0x1 and 0x2 belong to the two nested bindings, so 0x4 marks the whole item
                // invalid.
                mDirtyFlags = 0x4L;
        }
        // Both children are invalidated as well, so the next pass rebinds the whole subtree.
        perfectDriveItemMoth.invalidateAll();
        perfectDriveItemDay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The item stays pending until neither child has queued work; checking stops at the first
        // child that does.
        if (perfectDriveItemMoth.hasPendingBindings()) {
            return true;
        }
        if (perfectDriveItemDay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children get the owner, so observers inside them follow the same lifecycle as this
        // item.
        perfectDriveItemMoth.setLifecycleOwner(lifecycleOwner);
        perfectDriveItemDay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the day binding and 1 is the Moth binding; any other id returns
                // false.
                return onChangePerfectDriveItemDay((cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartScoreBinding) object, fieldId);
            case 1 :
                return onChangePerfectDriveItemMoth((cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartScoreBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePerfectDriveItemDay(cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartScoreBinding PerfectDriveItemDay, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A change from the day binding sets 0x1.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePerfectDriveItemMoth(cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartScoreBinding PerfectDriveItemMoth, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A change from the Moth binding sets 0x2, so the two sources stay
                        // distinguishable in the flag word.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id is accepted and ignored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are reset before the children run, so changes raised during their execution
            // are not lost.
            mDirtyFlags = 0;
        }
        // perfectDriveItemMoth is executed before perfectDriveItemDay, the same order used in
        // invalidateAll and hasPendingBindings.
        executeBindingsOn(perfectDriveItemMoth);
        executeBindingsOn(perfectDriveItemDay);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
