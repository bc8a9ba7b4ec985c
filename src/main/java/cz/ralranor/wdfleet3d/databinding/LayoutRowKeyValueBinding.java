/*
 * Declares typed, final references to the views of a key/value row, so callers reach them as
 * fields instead of looking them up by id, and they stay fixed for the binding's life. The
 * constructor passes the binding component, root and observable-slot count on to ViewDataBinding.
 * It then stores each view in the field of the same name and does no lookup of its own.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutRowKeyValueBinding extends ViewDataBinding {

    @NonNull
    public final ImageView lockIcon;

    @NonNull
    public final TextView rowTwoPaneDescription;

    @NonNull
    public final TextView rowTwoPaneKey;

    @NonNull
    public final FrameLayout rowTwoPaneLeftPartLayout;

    /**
     * The row's root layout; LayoutRowKeyValueBindingImpl passes slot 0 of its mapped array here.
     */
    @NonNull
    public final RelativeLayout rowTwoPaneRoot;

    @NonNull
    public final cz.ralranor.wdfleet3d.ui.components.SectionButton rowTwoPaneSection;

    @NonNull
    public final View rowTwoPaneSeparator;

    @NonNull
    public final TextView rowTwoPaneValue;

    protected LayoutRowKeyValueBinding( @Nullable
    Object _bindingComponent,  @NonNull
    View root,  int localFieldCount,  @NonNull
    ImageView lockIcon,  @NonNull
    TextView rowTwoPaneDescription,  @NonNull
    TextView rowTwoPaneKey,  @NonNull
    FrameLayout rowTwoPaneLeftPartLayout,  @NonNull
    RelativeLayout rowTwoPaneRoot,  @NonNull
    cz.ralranor.wdfleet3d.ui.components.SectionButton rowTwoPaneSection,  @NonNull
    View rowTwoPaneSeparator,  @NonNull
    TextView rowTwoPaneValue) {
        super(_bindingComponent, root, localFieldCount);
        this.lockIcon = lockIcon;
        this.rowTwoPaneDescription = rowTwoPaneDescription;
        this.rowTwoPaneKey = rowTwoPaneKey;
        this.rowTwoPaneLeftPartLayout = rowTwoPaneLeftPartLayout;
        this.rowTwoPaneRoot = rowTwoPaneRoot;
        this.rowTwoPaneSection = rowTwoPaneSection;
        this.rowTwoPaneSeparator = rowTwoPaneSeparator;
        this.rowTwoPaneValue = rowTwoPaneValue;
    }
}
