/*
 * Wires the view tree of an outgoing-message row into typed fields and keeps one nested
 * message-content binding in step with it. The public constructor calls mapBindings to resolve the
 * layout into a four-slot array, using the static include and id tables. It then hands the typed
 * slots to the abstract parent, marks the nested binding as contained and invalidates everything.
 * The layout declares no variables, so the remaining work is forwarding invalidation, the
 * lifecycle owner and binding execution to the nested binding. A dirty-flag word, read and written
 * only inside synchronized(this) blocks, records whether a rebind is still pending.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutMessageOutgoingBindingImpl extends LayoutMessageOutgoingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the root LinearLayout, 1 the RelativeLayout, 2 the included content
        // binding and 3 the day text view.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include lives inside slot 1, and its binding is stored in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_message_content"},
            new int[] {2},
            new int[] {cz.ralranor.wdfleet3d.R.layout.layout_message_content});
        sViewsWithIds = new android.util.SparseIntArray();
        // The day text view has no binding expressions, so it is found by id alone and lands in
        // slot 3.
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.messageDayText, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutMessageOutgoingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutMessageOutgoingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of local fields, matching the single case handled in onFieldChange.
        super(bindingComponent, root, 1
            , (cz.ralranor.wdfleet3d.databinding.LayoutMessageContentBinding) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // Clearing the tag removes the marker that mapBindings used to locate this view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the nested content binding a child of this one, so its rebinds are driven from
        // here.
        setContainedBinding(this.messageContentOutgoing);
        this.messageLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 belongs to the nested binding, so 0x2 is the next free bit and marks the
                // whole layout invalid.
                mDirtyFlags = 0x2L;
        }
        messageContentOutgoing.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A row counts as pending while its nested binding has work queued, even if this binding's
        // own flags are clear.
        if (messageContentOutgoing.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        messageContentOutgoing.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the contained content binding; any other id is ignored and
                // returns false.
                return onChangeMessageContentOutgoing((cz.ralranor.wdfleet3d.databinding.LayoutMessageContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageContentOutgoing(cz.ralranor.wdfleet3d.databinding.LayoutMessageContentBinding MessageContentOutgoing, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Setting bit 0x1 and returning true tells the base class to schedule a
                        // rebind; field ids other than 0 change nothing.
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
            // Flags are cleared before the nested binding runs, so a change raised while it runs
            // sets a fresh bit.
            mDirtyFlags = 0;
        }
        executeBindingsOn(messageContentOutgoing);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id is accepted and nothing is stored.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
