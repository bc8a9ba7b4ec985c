/*
 * Declares the typed references of a key row whose values are six nested LayoutValueBinding
 * objects, along with key and description text views and the root layout. The constructor forwards
 * the component, root and observable-slot count to ViewDataBinding and keeps every argument in a
 * final field. LayoutRowKeyValuesBindingImpl supplies 6 as the count, one per nested binding.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutRowKeyValuesBinding extends ViewDataBinding {

    /**
     * Each rowGridValue field is the binding of one included layout_value inside the row's
     * GridLayout; the number in the name follows the include order, which is slots 2 to 7 in the
     * implementation.
     */
    @NonNull
    public final LayoutValueBinding rowGridValue1;

    @NonNull
    public final LayoutValueBinding rowGridValue2;

    @NonNull
    public final LayoutValueBinding rowGridValue3;

    @NonNull
    public final LayoutValueBinding rowGridValue4;

    @NonNull
    public final LayoutValueBinding rowGridValue5;

    @NonNull
    public final LayoutValueBinding rowGridValue6;

    @NonNull
    public final TextView rowTwoPaneDescription;

    @NonNull
    public final TextView rowTwoPaneKey;

    @NonNull
    public final RelativeLayout rowTwoPaneRoot;

    protected LayoutRowKeyValuesBinding( @Nullable
    Object _bindingComponent,  @NonNull
    View root,  int localFieldCount,  @NonNull
    LayoutValueBinding rowGridValue1,  @NonNull
    LayoutValueBinding rowGridValue2,  @NonNull
    LayoutValueBinding rowGridValue3,  @NonNull
    LayoutValueBinding rowGridValue4,  @NonNull
    LayoutValueBinding rowGridValue5,  @NonNull
    LayoutValueBinding rowGridValue6,  @NonNull
    TextView rowTwoPaneDescription,  @NonNull
    TextView rowTwoPaneKey,  @NonNull
    RelativeLayout rowTwoPaneRoot) {
        super(_bindingComponent, root, localFieldCount);
        this.rowGridValue1 = rowGridValue1;
        this.rowGridValue2 = rowGridValue2;
        this.rowGridValue3 = rowGridValue3;
        this.rowGridValue4 = rowGridValue4;
        this.rowGridValue5 = rowGridValue5;
        this.rowGridValue6 = rowGridValue6;
        this.rowTwoPaneDescription = rowTwoPaneDescription;
        this.rowTwoPaneKey = rowTwoPaneKey;
        this.rowTwoPaneRoot = rowTwoPaneRoot;
    }
}
