/*
 * Builds the binding for the main bar with separator1Bar and separator3Bar by looking its views up
 * by id and passing them to the base class. There are no variables or expressions, so a dirty flag
 * only records whether a requested rebind has run yet.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class LayoutMainBarSimpleHomeAcceptBindingImpl extends LayoutMainBarSimpleHomeAcceptBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * separator1Bar takes slot 4 here, the slot the back-and-accept bar gives to separator2Bar.
     * The private constructor passes slot 4 on as separator1Bar.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_bar_button, 1);
        sViewsWithIds.put(R.id.separator3Bar, 2);
        sViewsWithIds.put(R.id.accept_bar_button, 3);
        sViewsWithIds.put(R.id.separator1Bar, 4);
    }

    public LayoutMainBarSimpleHomeAcceptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5: the root at index 0 plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutMainBarSimpleHomeAcceptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 1, 0, 4 and 2 are cast in the order of the base parameters: accept button, back
        // button, root layout, separator1Bar, separator3Bar.
        super(bindingComponent, root, 0
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[3]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[2]
            );
        this.mainBarLayout.setTag(null);
        setRootTag(root);
        // Runs last so the rebind it requests sees every field assigned, and so that 0x1 replaces
        // the all-ones start value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // hasPendingBindings stays true from here until executeBindings clears the flag.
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
