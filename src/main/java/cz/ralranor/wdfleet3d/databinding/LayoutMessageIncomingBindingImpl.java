/*
 * Builds the incoming message binding, which wraps the included message content binding and keeps
 * it in step. The included layout is mapped at slot 2 inside the message layout at slot 1 and is
 * registered as local field 0. Calls to invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings are each passed on to it. A change reported by the child sets flag 0x1 through
 * onFieldChange, so this binding schedules a rebind.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class LayoutMessageIncomingBindingImpl extends LayoutMessageIncomingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 4 slots: root 0, message layout 1, included content 2, day text 3. setIncludes(1, ...)
        // says the include sits inside the view at slot 1 and puts its binding in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"layout_message_content"},
            new int[] {2},
            new int[] {cz.ralranor.wdfleet3d.R.layout.layout_message_content});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.messageDayText, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout messageRootLayout;

    public LayoutMessageIncomingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutMessageIncomingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for watching the included binding.
        super(bindingComponent, root, 1
            , (cz.ralranor.wdfleet3d.databinding.LayoutMessageContentBinding) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.messageRootLayout = (android.widget.LinearLayout) bindings[0];
        this.messageRootLayout.setTag(null);
        // Registers the child so that its changes and rebind requests go through this binding.
        setContainedBinding(this.messageContentIncoming);
        this.messageLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh. The child is invalidated too, so both bindings
                // rebind.
                mDirtyFlags = 0x2L;
        }
        messageContentIncoming.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding's own flags are clear, work is still pending while the child has
        // pending bindings.
        if (messageContentIncoming.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Without this, the included binding would keep its old owner.
        messageContentIncoming.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included binding registered in the constructor.
                return onChangeMessageContentIncoming((cz.ralranor.wdfleet3d.databinding.LayoutMessageContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageContentIncoming(cz.ralranor.wdfleet3d.databinding.LayoutMessageContentBinding MessageContentIncoming, int fieldId) {
        // fieldId 0 means the whole child changed. Any other id is ignored and returns false, so
        // no rebind follows.
        switch (fieldId) {
            // the whole included binding changed
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared first, then the child runs its own pending bindings in the same pass.
        executeBindingsOn(messageContentIncoming);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messageContentIncoming
        flag 1 (0x2L): null
    flag mapping end*/
}
