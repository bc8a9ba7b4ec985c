/*
 * Builds the message content binding from several top-level views, which arrive as an array of
 * roots. roots[0] serves as the binding's root view. Two layouts are found at slots 0 and 1
 * without ids, and six views are found by id at slots 2 to 7; all are cast in the order of the
 * base constructor's parameters. The dirty flag logic matches the other bindings that have no
 * variables.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class LayoutMessageContentBindingImpl extends LayoutMessageContentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 2 to 7. Slots 0 and 1 go to messageTextLayout and messageDescLayout, which
     * have no entries here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.message_attachment_button, 2);
        sViewsWithIds.put(R.id.message_navigate_button, 3);
        sViewsWithIds.put(R.id.message_icon, 4);
        sViewsWithIds.put(R.id.messageText, 5);
        sViewsWithIds.put(R.id.messageLeftInfo, 6);
        sViewsWithIds.put(R.id.messageTime, 7);
    }

    public LayoutMessageContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 8 slots: the two layouts without ids plus the six ids.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, sIncludes, sViewsWithIds));
    }
    private LayoutMessageContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the base class's root view, and setRootTag below tags every root with
        // this binding.
        super(bindingComponent, roots[0], 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[7]
            );
        // Both layouts carried tags used during mapping; the tags are cleared afterwards.
        this.messageDescLayout.setTag(null);
        this.messageTextLayout.setTag(null);
        setRootTag(roots);
        // The last step, so the first rebind is requested only once all views are stored.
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
