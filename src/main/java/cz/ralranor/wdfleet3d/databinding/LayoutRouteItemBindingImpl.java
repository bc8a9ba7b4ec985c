/*
 * Builds a route item binding from an inflated root view. mapBindings fills a seven-slot array,
 * with the RelativeLayout root in slot 0 and the views listed in sViewsWithIds in slots 1 to 6.
 * The private constructor hands those views to the base class and keeps the root in mboundView0.
 * With no variables or observed fields, the dirty flag only records whether a rebind has been
 * requested, and executeBindings just clears it.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class LayoutRouteItemBindingImpl extends LayoutRouteItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number decides which bindings[] entry a view lands in; for example,
        // route_item_date gets 3, so routeItemDate receives bindings[3].
        sViewsWithIds.put(R.id.menu_button_section_section, 1);
        sViewsWithIds.put(R.id.route_item_name, 2);
        sViewsWithIds.put(R.id.route_item_date, 3);
        sViewsWithIds.put(R.id.route_item_distance, 4);
        sViewsWithIds.put(R.id.route_item_cities, 5);
        sViewsWithIds.put(R.id.route_item_additional_info, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutRouteItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutRouteItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // The root has no field in the base class, so it is kept here.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind asks the base class to schedule executeBindings, which resets mDirtyFlags
        // to 0.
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
}
