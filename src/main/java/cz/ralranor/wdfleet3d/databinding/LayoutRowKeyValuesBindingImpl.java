/*
 * Builds the key/values row binding from a view tree that includes six copies of layout_value
 * inside a GridLayout, and keeps those six child bindings in step with this one. mapBindings fills
 * a ten-slot array using both the include table and the id table, and the constructor registers
 * each child as a contained binding. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each act on this binding and then on all six children. mDirtyFlags holds one bit
 * per child, set when that child reports a full change, plus bit 0x40 for a full invalidate.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

public class LayoutRowKeyValuesBindingImpl extends LayoutRowKeyValuesBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Ten slots: 0 is the root, 1 the GridLayout, 2 to 7 the six includes, and 8 and 9 the two
        // id-mapped text views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Tells mapBindings that the view in slot 1 holds six layout_value includes, which land in
        // slots 2 to 7 as LayoutValueBinding objects rather than plain views.
        sIncludes.setIncludes(1, new String[]{"layout_value", "layout_value", "layout_value", "layout_value", "layout_value", "layout_value"}, new int[]{2, 3, 4, 5, 6, 7}, new int[]{cz.ralranor.wdfleet3d.R.layout.layout_value, cz.ralranor.wdfleet3d.R.layout.layout_value, cz.ralranor.wdfleet3d.R.layout.layout_value, cz.ralranor.wdfleet3d.R.layout.layout_value, cz.ralranor.wdfleet3d.R.layout.layout_value, cz.ralranor.wdfleet3d.R.layout.layout_value});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.row_two_pane_key, 8);
        sViewsWithIds.put(cz.ralranor.wdfleet3d.R.id.row_two_pane_description, 9);
    }

    /**
     * The GridLayout in slot 1 that parents the six includes; it is not in the id table and the
     * superclass has no field for it, so it is kept here.
     */
    @NonNull
    private final GridLayout mboundView1;

    private long mDirtyFlags = -1L;

    public LayoutRowKeyValuesBindingImpl( @Nullable
    androidx.databinding.DataBindingComponent bindingComponent,  @NonNull
    View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private LayoutRowKeyValuesBindingImpl( @Nullable
    androidx.databinding.DataBindingComponent bindingComponent,  @NonNull
    View root,  @NonNull
    Object[] bindings) {
        // localFieldCount 6 reserves one observable slot per child binding. Arguments follow the
        // superclass order, so rowTwoPaneDescription takes slot 9 and rowTwoPaneKey takes slot 8.
        super(bindingComponent, root, 6, ((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) bindings[2]), ((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) bindings[3]), ((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) bindings[4]), ((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) bindings[5]), ((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) bindings[6]), ((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) bindings[7]), ((android.widget.TextView) bindings[9]), ((android.widget.TextView) bindings[8]), ((android.widget.RelativeLayout) bindings[0]));
        this.mboundView1 = ((GridLayout) bindings[1]);
        this.mboundView1.setTag(null);
        // Each child gets this binding as its container, so the children's rebinds are driven from
        // here.
        setContainedBinding(this.rowGridValue1);
        setContainedBinding(this.rowGridValue2);
        setContainedBinding(this.rowGridValue3);
        setContainedBinding(this.rowGridValue4);
        setContainedBinding(this.rowGridValue5);
        setContainedBinding(this.rowGridValue6);
        this.rowTwoPaneRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 sits above the six child bits 0x1 to 0x20, marking a full rebind without
            // claiming that any single child changed.
            mDirtyFlags = 0x40L;
        }
        // The children are invalidated too, so a full invalidate leaves every nested value pending
        // as well.
        rowGridValue1.invalidateAll();
        rowGridValue2.invalidateAll();
        rowGridValue3.invalidateAll();
        rowGridValue4.invalidateAll();
        rowGridValue5.invalidateAll();
        rowGridValue6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked in order 1 to 6, and the first pending one returns true; false
        // needs this binding and all six children to be clean.
        if (rowGridValue1.hasPendingBindings()) {
            return true;
        }
        if (rowGridValue2.hasPendingBindings()) {
            return true;
        }
        if (rowGridValue3.hasPendingBindings()) {
            return true;
        }
        if (rowGridValue4.hasPendingBindings()) {
            return true;
        }
        if (rowGridValue5.hasPendingBindings()) {
            return true;
        }
        if (rowGridValue6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable
    androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each nested binding is given the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        rowGridValue1.setLifecycleOwner(lifecycleOwner);
        rowGridValue2.setLifecycleOwner(lifecycleOwner);
        rowGridValue3.setLifecycleOwner(lifecycleOwner);
        rowGridValue4.setLifecycleOwner(lifecycleOwner);
        rowGridValue5.setLifecycleOwner(lifecycleOwner);
        rowGridValue6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are not in child order: slot 0 is rowGridValue3 and slot 2 is
        // rowGridValue1, so the switch routes each slot to its own handler. An unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeRowGridValue3(((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) object), fieldId);
            case 1 :
                return onChangeRowGridValue4(((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) object), fieldId);
            case 2 :
                return onChangeRowGridValue1(((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) object), fieldId);
            case 3 :
                return onChangeRowGridValue2(((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) object), fieldId);
            case 4 :
                return onChangeRowGridValue5(((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) object), fieldId);
            case 5 :
                return onChangeRowGridValue6(((cz.ralranor.wdfleet3d.databinding.LayoutValueBinding) object), fieldId);
        }
        return false;
    }

    // Field id 0 means that every field of the included binding changed
    private boolean onChangeRowGridValue3(cz.ralranor.wdfleet3d.databinding.LayoutValueBinding RowGridValue3, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as above with bit 0x2; for example, a full change here after invalidateAll gives
     * 0x40 | 0x2 = 0x42.
     */
    private boolean onChangeRowGridValue4(cz.ralranor.wdfleet3d.databinding.LayoutValueBinding RowGridValue4, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 for rowGridValue1, reached through slot 2.
     */
    private boolean onChangeRowGridValue1(cz.ralranor.wdfleet3d.databinding.LayoutValueBinding RowGridValue1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 for rowGridValue2, reached through slot 3.
     */
    private boolean onChangeRowGridValue2(cz.ralranor.wdfleet3d.databinding.LayoutValueBinding RowGridValue2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRowGridValue5(cz.ralranor.wdfleet3d.databinding.LayoutValueBinding RowGridValue5, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20, reached through slot 5, is the highest child bit.
     */
    private boolean onChangeRowGridValue6(cz.ralranor.wdfleet3d.databinding.LayoutValueBinding RowGridValue6, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable
    Object variable) {
        // No variable exists, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the children run, so a change reported during their pass
            // sets a fresh bit and is kept for the next pass.
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings now, in order 1 to 6.
        executeBindingsOn(rowGridValue1);
        executeBindingsOn(rowGridValue2);
        executeBindingsOn(rowGridValue3);
        executeBindingsOn(rowGridValue4);
        executeBindingsOn(rowGridValue5);
        executeBindingsOn(rowGridValue6);
    }

}
