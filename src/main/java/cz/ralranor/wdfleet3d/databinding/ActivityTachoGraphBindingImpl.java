/*
 * Maps the tacho graph layout into eleven slots and hands them to the base constructor. When the
 * main bar view exists, it is bound separately through LayoutMainBarFragmentBinding.bind. No
 * observable or variable is tracked, so the dirty flag only records whether the first, empty bind
 * has run. invalidateAll sets that flag and schedules a rebind, and executeBindings clears it.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class ActivityTachoGraphBindingImpl extends ActivityTachoGraphBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 2 to 10; slots 0 and 1 hold the root coordinator and a relative layout
        // and are not listed here.
        sViewsWithIds.put(R.id.main_bar_fragment, 2);
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.chart, 4);
        sViewsWithIds.put(R.id.empty, 5);
        sViewsWithIds.put(R.id.prehledPanel, 6);
        sViewsWithIds.put(R.id.driver_text, 7);
        sViewsWithIds.put(R.id.scvVertical, 8);
        sViewsWithIds.put(R.id.scvHorizontal, 9);
        sViewsWithIds.put(R.id.llWeeks, 10);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivityTachoGraphBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 must equal the highest slot index plus one (10 + 1), or the reads below run past the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityTachoGraphBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: chart comes
        // from slot 4, driverText from 7, and scvHorizontal (9) comes before scvVertical (8).
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , bindings[2] != null ? cz.ralranor.wdfleet3d.databinding.LayoutMainBarFragmentBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.HorizontalScrollView) bindings[9]
            , (android.widget.ScrollView) bindings[8]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // These two views are held only privately; their tags served to find them during mapping
        // and are cleared now.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
