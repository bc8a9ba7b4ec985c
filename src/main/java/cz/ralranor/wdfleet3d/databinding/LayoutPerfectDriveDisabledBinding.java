/*
 * Holds the four views of the disabled-state screen: an image, the ConstraintLayout root and two
 * text views. The subclass passes them in already resolved, and this class only stores them.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutPerfectDriveDisabledBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout layoutWaiting;
    @NonNull
    public final TextView textPdContact;
    @NonNull
    public final TextView textPdDisabled;
    /**
     * localFieldCount is the number of observed fields; the implementing subclass passes 0 because
     * it watches none.
     */
    protected LayoutPerfectDriveDisabledBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull ImageView imageView, @NonNull ConstraintLayout layoutWaiting, @NonNull TextView textPdContact, @NonNull TextView textPdDisabled) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.layoutWaiting = layoutWaiting;
        this.textPdContact = textPdContact;
        this.textPdDisabled = textPdDisabled;
    }
}
