/*
 * Binds the signature screen. mapBindings fills three slots: the root layout, the binding of the
 * included main bar, and the signature view. The constructor passes them on and then forces a
 * first bind. The bar binding is the only observed field, so its whole-binding changes, pending
 * work, lifecycle owner and rebinds all pass through this binding, which reads and writes its
 * dirty bits only under its own lock.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class ActivitySignatureBindingImpl extends ActivitySignatureBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 3 to match the slot count given to mapBindings; the include sits in slot 0, the
        // root, and its binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_main_bar_signature"},
            new int[] {1},
            new int[] {R.layout.layout_main_bar_signature});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.signature_view, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivitySignatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySignatureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (cz.ralranor.wdfleet3d.databinding.LayoutMainBarSignatureBinding) bindings[1]
            , (cz.ralranor.wdfleet3d.ui.components.SignatureView) bindings[2]
            );
        // Makes this binding the bar's container, so the bar's rebind requests go through here.
        setContainedBinding(this.mainBar);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) is the catch-all flag and replaces the all-ones starting value; the
                // bar is invalidated separately so that both levels rebind.
                mDirtyFlags = 0x2L;
        }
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
        if (mainBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored, since there is no variable field, yet every id is reported as
        // accepted.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mainBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the bar, matching the count of 1 given to the base constructor;
                // other ids report no change.
                return onChangeMainBar((cz.ralranor.wdfleet3d.databinding.LayoutMainBarSignatureBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainBar(cz.ralranor.wdfleet3d.databinding.LayoutMainBarSignatureBinding MainBar, int fieldId) {
        // field id 0 stands for a change of the whole included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0 (0x1) records the bar change; returning true lets the base class
                    // schedule a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the bar runs, so a change that arrives meanwhile sets fresh bits
            // instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mainBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainBar
        flag 1 (0x2L): null
    flag mapping end*/
}
