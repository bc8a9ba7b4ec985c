/*
 * Binds the multiple-choice dialog layout. The static tables place the content container at slot 1
 * and the included bar's binding at slot 2, and the constructor casts them into fields and links
 * the bar as a child binding. Dirty bits record a full invalidation (0x2) or a change reported by
 * the bar (0x1). executeBindings clears them and runs the bar's pending bindings, so every rebind
 * of the bar happens inside this binding's pass.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class ActivityDialogMultipleChoiceSelectBindingImpl extends ActivityDialogMultipleChoiceSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are three slots: 0 is the root, 1 the content container and 2 the bar. The include
        // is registered under slot 0 and its binding is stored at slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"layout_main_bar_simple_back_accept"},
            new int[] {2},
            new int[] {R.layout.layout_main_bar_simple_back_accept});
        // Maps the container's id to slot 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDialogMultipleChoiceSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 must cover the highest slot used, which is 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityDialogMultipleChoiceSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, index 0, stands for the bar, and it is the value onFieldChange switches
        // on.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (cz.ralranor.wdfleet3d.databinding.LayoutMainBarSimpleBackAcceptBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked the root for mapBindings.
        this.mboundView0.setTag(null);
        // Makes the bar a child of this binding, so it is rebound from executeBindings here.
        setContainedBinding(this.mainBar);
        setRootTag(root);
        // This runs last, so all fields and the child link exist before a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit. 0x1 is kept for changes from the bar.
                mDirtyFlags = 0x2L;
        }
        // The bar is invalidated along with this binding, because its rebind runs from
        // executeBindings here.
        mainBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the bar also counts as pending for this binding.
        if (mainBar.hasPendingBindings()) {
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
        // The bar gets the same lifecycle owner, so both bindings follow the same lifecycle.
        mainBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only local field 0, the bar, is handled. Other ids return false and cause no rebind.
            case 0 :
                return onChangeMainBar((cz.ralranor.wdfleet3d.databinding.LayoutMainBarSimpleBackAcceptBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainBar(cz.ralranor.wdfleet3d.databinding.LayoutMainBarSimpleBackAcceptBinding MainBar, int fieldId) {
        // A fieldId of 0 means the whole bar changed. The 0x1 bit is set, and true asks for a
        // rebind. Other field ids are ignored.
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
        // The flags are cleared under the lock before the work runs, so a change during the run
        // marks them again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the bar's pending bindings within this pass.
        executeBindingsOn(mainBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
