/*
 * Creates the menu button binding by mapping the inflated layout's views into an array: the root
 * RelativeLayout at index 0 and six views found by id after it. The root is kept in a private
 * field rather than passed to the base class. As there are no variables or expressions, the dirty
 * flag only tracks whether a requested rebind has run yet.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

public class LayoutMenuButtonBindingImpl extends LayoutMenuButtonBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 6. For example, the heading text takes slot 4 and is passed on as
     * menuButtonSectionHeadingText.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.menu_button_left_part_layout, 1);
        sViewsWithIds.put(R.id.menu_button_section_section, 2);
        sViewsWithIds.put(R.id.menu_button_separator_view, 3);
        sViewsWithIds.put(R.id.menu_button_section_heading_text, 4);
        sViewsWithIds.put(R.id.menu_button_section_description_left_text, 5);
        sViewsWithIds.put(R.id.menu_button_section_description_right_text, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout menuButtonRootLayout;

    public LayoutMenuButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutMenuButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor: slot 1 is the left part layout, slots 5 and 6
        // are the left and right description texts, 4 is the heading, 2 is the section button and
        // 3 is the separator.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (cz.ralranor.wdfleet3d.ui.components.SectionButton) bindings[2]
            , (android.view.View) bindings[3]
            );
        // Slot 0 is filled from the root rather than from sViewsWithIds. Its tag is cleared once
        // mapping is done.
        this.menuButtonRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.menuButtonRootLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is set, so the rebind it requests sees a complete binding.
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
