/*
 * Builds the binding for the layout with a RelativeLayout root and seven mapped child views.
 * mapBindings fills an eight-slot array using the id map in the static block, and the private
 * constructor casts each slot and forwards it to the superclass. With no variables or observed
 * fields, the dirty flag only tracks the one rebind requested at construction, and executeBindings
 * clears it without touching the views.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class LayoutEtaBindingImpl extends LayoutEtaBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's slot must match the index cast in the constructor; for example R.id.overlay
        // goes to slot 7, which is cast to a plain View and stored as overlay.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_stop_action, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.road, 3);
        sViewsWithIds.put(R.id.eta_icon, 4);
        sViewsWithIds.put(R.id.eta_text, 5);
        sViewsWithIds.put(R.id.eta_reload, 6);
        sViewsWithIds.put(R.id.overlay, 7);
    }

    public LayoutEtaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root RelativeLayout at 0 and the seven mapped views at 1 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutEtaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order: content from slot 2 comes first, and
        // the root from slot 0 comes sixth as mainLayout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[3]
            );
        // mainLayout is the root, so this clears its layout tag before setRootTag links the root
        // to this binding.
        this.mainLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit replaces the all-ones start value, which makes
                // hasPendingBindings true until the scheduled rebind runs.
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
        // Resets the flag under the lock shared with invalidateAll and hasPendingBindings, so a
        // 64-bit write is never seen half done.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
