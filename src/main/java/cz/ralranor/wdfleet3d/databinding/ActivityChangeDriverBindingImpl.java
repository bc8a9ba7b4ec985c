/*
 * Builds the binding for a RelativeLayout root containing a TextView, a LinearLayout and an
 * included layout bound by LayoutLockBinding. mapBindings finds them, the constructor registers
 * the lock binding as observed field 0, tags the root and invalidates. Bit 0x2 marks a full
 * invalidate and bit 0x1 marks a change signalled by lock. executeBindings clears the flags, then
 * runs lock's pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner all
 * forward to lock.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class ActivityChangeDriverBindingImpl extends ActivityChangeDriverBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots are root 0, title_text 1, content_layout 2 and the lock include's binding 3, which
        // is attached under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"layout_lock"},
            new int[] {3},
            new int[] {R.layout.layout_lock});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.content_layout, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityChangeDriverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityChangeDriverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are reordered to match the superclass: slot 2, then 3, then 1.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (cz.ralranor.wdfleet3d.databinding.LayoutLockBinding) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // The layout's root must be a RelativeLayout for this cast to succeed.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes lock observed field 0 so that its changes reach onFieldChange.
        setContainedBinding(this.lock);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-invalidate bit; bit 0x1 comes only from onChangeLock.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included lock layout along with this one.
        lock.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in lock keeps this binding reported as pending.
        if (lock.hasPendingBindings()) {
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
        // Shares the lifecycle owner with the include so its observers follow the same lifecycle.
        lock.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLock((cz.ralranor.wdfleet3d.databinding.LayoutLockBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLock(cz.ralranor.wdfleet3d.databinding.LayoutLockBinding Lock, int fieldId) {
        // Only field id 0 counts; other ids return false and leave the flags alone.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs lock's bindings in the same pass, after this binding's flags are cleared.
        executeBindingsOn(lock);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
