/*
 * Binds the disabled-state layout, which has no includes, variables or expressions. The
 * constructor calls mapBindings to resolve four slots from the id table, passes them to the
 * parent, and then invalidates. Because nothing is observed, a rebind only clears the single dirty
 * bit.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutPerfectDriveDisabledBindingImpl extends LayoutPerfectDriveDisabledBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so no include table is built.
        sIncludes = null;
        // Slot 0 is the root, located from the root view, so only slots 1 to 3 need id entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.imageView, 1);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.text_pd_disabled, 2);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.text_pd_contact, 3);
    }

    public LayoutPerfectDriveDisabledBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutPerfectDriveDisabledBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 local fields is why onFieldChange can return false unconditionally.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The root ConstraintLayout sits in slot 0; its tag is cleared once mapBindings has found
        // it.
        this.layoutWaiting.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no fields to track, 0x1 is the only bit and means everything is invalid.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever schedules a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted, and nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so running the bindings only resets the flags
            // and leaves hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
