/*
 * Holds final references to the views of a stop action layout, so callers reach them as typed
 * fields instead of looking them up by id. The constructor passes the binding component, root and
 * observable-slot count to ViewDataBinding and then assigns each view to the field of the same
 * name. LayoutStopActionBindingImpl supplies the views from its mapped array and passes 0 as the
 * count.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutStopActionBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageButton actionButton;

    @NonNull
    public final android.widget.LinearLayout actionLayout;

    @NonNull
    public final android.widget.LinearLayout content;

    /**
     * The layout's root view; the implementation takes it from slot 0 and clears its tag.
     */
    @NonNull
    public final android.widget.FrameLayout layoutStopAction;

    @NonNull
    public final android.widget.RelativeLayout mainLayout;

    /**
     * note, text and typeAction are CustomSizeTextView fields; the implementation casts slots 5, 4
     * and 6 to that type, so the layout must declare those views with it or construction throws a
     * ClassCastException.
     */
    @NonNull
    public final cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView note;

    @NonNull
    public final android.view.View overlay;

    @NonNull
    public final android.widget.ImageView road;

    @NonNull
    public final cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView text;

    @NonNull
    public final cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView typeAction;

    protected LayoutStopActionBinding( @Nullable
    Object _bindingComponent,  @NonNull
    View root,  int localFieldCount,  @NonNull
    android.widget.ImageButton actionButton,  @NonNull
    android.widget.LinearLayout actionLayout,  @NonNull
    android.widget.LinearLayout content,  @NonNull
    android.widget.FrameLayout layoutStopAction,  @NonNull
    android.widget.RelativeLayout mainLayout,  @NonNull
    cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView note,  @NonNull
    android.view.View overlay,  @NonNull
    android.widget.ImageView road,  @NonNull
    cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView text,  @NonNull
    cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView typeAction) {
        super(_bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.actionLayout = actionLayout;
        this.content = content;
        this.layoutStopAction = layoutStopAction;
        this.mainLayout = mainLayout;
        this.note = note;
        this.overlay = overlay;
        this.road = road;
        this.text = text;
        this.typeAction = typeAction;
    }
}
