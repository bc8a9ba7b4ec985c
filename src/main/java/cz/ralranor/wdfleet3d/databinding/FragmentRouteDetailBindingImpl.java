/*
 * Concrete binding for the route detail layout that declares no variables and observes no fields,
 * so its only work is locating views. A static table maps each view id to a slot number. The
 * public constructor passes that table to mapBindings, which walks the view tree under root and
 * fills a 35-slot array; the private constructor then casts each slot into the matching field of
 * FragmentRouteDetailBinding. Pending work is tracked in mDirtyFlags: invalidateAll sets it and
 * requests a rebind, and executeBindings only clears it, since nothing is written into the views.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.ralranor.wdfleet3d.R;

public class FragmentRouteDetailBindingImpl extends FragmentRouteDetailBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Covers slots 1 to 34; slot 0 is not listed here and is read by the constructor as the root
     * ScrollView.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put ties an id to an index in the bindings array, and the numbers must match the
        // indexes the private constructor reads; for example, R.id.heading_layout at 1 becomes
        // headingLayout through bindings[1].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.heading_layout, 1);
        sViewsWithIds.put(R.id.fragment_route_files_route_name, 2);
        sViewsWithIds.put(R.id.fragment_route_files_route_description, 3);
        sViewsWithIds.put(R.id.routes_detail_row_car, 4);
        sViewsWithIds.put(R.id.route_detail_text_car, 5);
        sViewsWithIds.put(R.id.routes_detail_row_driver, 6);
        sViewsWithIds.put(R.id.route_detail_text_driver, 7);
        sViewsWithIds.put(R.id.routes_detail_row_start, 8);
        sViewsWithIds.put(R.id.route_detail_text_start, 9);
        sViewsWithIds.put(R.id.routes_detail_row_finish, 10);
        sViewsWithIds.put(R.id.route_detail_text_finish, 11);
        sViewsWithIds.put(R.id.routes_detail_row_distance, 12);
        sViewsWithIds.put(R.id.route_detail_text_distance, 13);
        sViewsWithIds.put(R.id.routes_detail_row_weight, 14);
        sViewsWithIds.put(R.id.route_detail_text_weight, 15);
        sViewsWithIds.put(R.id.routes_detail_row_capacity, 16);
        sViewsWithIds.put(R.id.route_detail_text_capacity, 17);
        sViewsWithIds.put(R.id.routes_detail_row_note, 18);
        sViewsWithIds.put(R.id.route_detail_text_note, 19);
        sViewsWithIds.put(R.id.routes_detail_row_files, 20);
        sViewsWithIds.put(R.id.key, 21);
        sViewsWithIds.put(R.id.separator, 22);
        sViewsWithIds.put(R.id.route_detail_text_files, 23);
        sViewsWithIds.put(R.id.fragment_route_detail_files_button, 24);
        sViewsWithIds.put(R.id.routes_detail_row_positions, 25);
        sViewsWithIds.put(R.id.positions_key, 26);
        sViewsWithIds.put(R.id.positions_separator, 27);
        sViewsWithIds.put(R.id.route_detail_text_positions, 28);
        sViewsWithIds.put(R.id.fragment_route_detail_positions_button, 29);
        sViewsWithIds.put(R.id.routes_detail_row_waypoints, 30);
        sViewsWithIds.put(R.id.waypoints_key, 31);
        sViewsWithIds.put(R.id.waypoints_separator, 32);
        sViewsWithIds.put(R.id.route_detail_text_waypoints, 33);
        sViewsWithIds.put(R.id.fragment_route_detail_waypoints_button, 34);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentRouteDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the array size: slot 0 plus the 34 ids in sViewsWithIds, the highest of which is
        // 34.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the parent constructor's parameter order; for example, the first view
     * argument is bindings[24], which the table ties to fragment_route_detail_files_button, and
     * that lands in fragmentRouteDetailFilesButton.
     */
    private FragmentRouteDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which matches onFieldChange returning false for every call.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[26]
            , (android.view.View) bindings[27]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[14]
            , (android.view.View) bindings[22]
            , (android.widget.TextView) bindings[31]
            , (android.view.View) bindings[32]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root ScrollView's tag before setRootTag attaches this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the next rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are read and written under the lock on this, so hasPendingBindings and
        // executeBindings see a consistent value.
        synchronized(this) {
                // A single bit is enough because no variable has a bit of its own; any nonzero
                // value counts as pending.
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
        // No variable id is handled: the value is dropped, and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so running the bindings only clears the pending state, after
        // which hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
