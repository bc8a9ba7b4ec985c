/*
 * Builds the back-and-accept main bar binding by collecting its views by id into an array and
 * passing them to the base class in the order of the base constructor's parameters. With no
 * variables or expressions, binding work reduces to setting a dirty flag in invalidateAll and
 * clearing it in executeBindings.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class LayoutMainBarSimpleBackAcceptBindingImpl extends LayoutMainBarSimpleBackAcceptBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the slot number for each id. For example, accept_bar_button goes to slot 3, which the
     * private constructor passes on as acceptBarButton.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_bar_button, 1);
        sViewsWithIds.put(R.id.separator3Bar, 2);
        sViewsWithIds.put(R.id.accept_bar_button, 3);
        sViewsWithIds.put(R.id.separator2Bar, 4);
    }

    public LayoutMainBarSimpleBackAcceptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 covers the root at index 0 and the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutMainBarSimpleBackAcceptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing is observed. The casts reorder slots to match the
        // base parameters: 3 is accept, 1 is back, 0 is the root, and 4 and 2 are the separators.
        super(bindingComponent, root, 0
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[3]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[2]
            );
        this.mainBarLayout.setTag(null);
        setRootTag(root);
        // Called last so the first rebind is requested only once all views are in place. It also
        // replaces the all-ones start value of mDirtyFlags with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
