/*
 * Binds the signature main bar layout by finding its three section buttons, three separator views
 * and root layout by id, then handing them to the base binding. The layout has no variables or
 * expressions, so the only state is a dirty flag. invalidateAll sets the flag and asks for a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether that rebind is still
 * due.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class LayoutMainBarSignatureBindingImpl extends LayoutMainBarSignatureBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 holds the root, so the ids take
     * slots 1 to 6.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_bar_button, 1);
        sViewsWithIds.put(R.id.separator3Bar, 2);
        sViewsWithIds.put(R.id.accept_bar_button, 3);
        sViewsWithIds.put(R.id.separator2Bar, 4);
        sViewsWithIds.put(R.id.erase_bar_button, 5);
        sViewsWithIds.put(R.id.separator4Bar, 6);
    }

    public LayoutMainBarSignatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is the array size: the root at index 0 plus the six ids listed above. Adding
        // an id needs both a new slot and a bigger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutMainBarSignatureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[3]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[1]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[6]
            );
        // The root layout's tag is cleared once mapping is done, and setRootTag then ties this
        // binding to the root view. invalidateAll comes last so the first rebind is requested only
        // after every view field is assigned.
        this.mainBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 stands for a full refresh. Because the constructor calls this method, it
                // also overwrites the all-ones start value of mDirtyFlags.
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
            // With no expressions to evaluate, a binding pass only clears the flags, so
            // hasPendingBindings turns false after it.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
