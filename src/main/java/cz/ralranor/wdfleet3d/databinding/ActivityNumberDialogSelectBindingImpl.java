/*
 * Connects the number-entry dialog's twenty-one view slots to the parent binding and passes all
 * binding work on to the included main bar. The root relative layout includes
 * layout_main_bar_simple_back_accept, whose binding fills slot 1; the keypad and input views are
 * found by id. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act
 * on this binding first and the main bar second. A change reported by the main bar sets dirty bit
 * 0x1, while 0x2 marks a full invalidation; no variables are declared.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import cz.ralranor.wdfleet3d.R;

public class ActivityNumberDialogSelectBindingImpl extends ActivityNumberDialogSelectBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        // Slot 0, the root, holds the include; its binding goes into slot 1 and is cast to
        // LayoutMainBarSimpleBackAcceptBinding in the constructor.
        sIncludes.setIncludes(0, 
            new String[] {"layout_main_bar_simple_back_accept"},
            new int[] {1},
            new int[] {cz.ralranor.wdfleet3d.R.layout.layout_main_bar_simple_back_accept});
        // Slots follow the order of views: keyboard at 2, keys 1 to 9 at 3 to 11, key 0 at 12,
        // then backspace, point and the input row at 13 to 20.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.keyboard, 2);
        sViewsWithIds.put(R.id.key_1, 3);
        sViewsWithIds.put(R.id.key_2, 4);
        sViewsWithIds.put(R.id.key_3, 5);
        sViewsWithIds.put(R.id.key_4, 6);
        sViewsWithIds.put(R.id.key_5, 7);
        sViewsWithIds.put(R.id.key_6, 8);
        sViewsWithIds.put(R.id.key_7, 9);
        sViewsWithIds.put(R.id.key_8, 10);
        sViewsWithIds.put(R.id.key_9, 11);
        sViewsWithIds.put(R.id.key_0, 12);
        sViewsWithIds.put(R.id.backspace, 13);
        sViewsWithIds.put(R.id.backspace_image, 14);
        sViewsWithIds.put(R.id.point, 15);
        sViewsWithIds.put(R.id.point_text, 16);
        sViewsWithIds.put(R.id.start_input, 17);
        sViewsWithIds.put(R.id.input_layout, 18);
        sViewsWithIds.put(R.id.input, 19);
        sViewsWithIds.put(R.id.suffix, 20);
    }

    /**
     * Starts with every bit set, so the binding counts as pending before its first execution.
     */
    private long mDirtyFlags = -1L;

    private final android.widget.RelativeLayout mboundView0;

    public ActivityNumberDialogSelectBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Twenty-one slots: the root at 0, the included main bar at 1 and nineteen id-mapped views
        // at 2 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityNumberDialogSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single case in onFieldChange.
        // Arguments follow the parent's alphabetical parameter order, so the slot numbers jump
        // around: backspace comes from 13, key0 from 12 and keyboard from 2.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[2]
            , (cz.ralranor.wdfleet3d.databinding.LayoutMainBarSimpleBackAcceptBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[17]
            , (cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView) bindings[20]
            );
        // Makes this binding the container of the main bar, so rebind requests from the main bar
        // are handled through here.
        setContainedBinding(this.mainBar);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the first rebind; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The main bar is invalidated too, so its content is redone on the next pass.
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
        // Pending work in the main bar counts as pending for the whole dialog.
        if (mainBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mainBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the main bar; any other id is ignored and returns false.
                return onChangeMainBar((cz.ralranor.wdfleet3d.databinding.LayoutMainBarSimpleBackAcceptBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainBar(cz.ralranor.wdfleet3d.databinding.LayoutMainBarSimpleBackAcceptBinding MainBar, int fieldId) {
        // Only field id 0 counts as a change and sets bit 0x1. For example, id 3 returns false and
        // leaves the flags as they were.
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
        // Runs the main bar's pending bindings after this level's flags are cleared; this level
        // has nothing of its own to apply.
        executeBindingsOn(mainBar);
    }
}
