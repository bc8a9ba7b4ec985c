/*
 * Holds the views of one list item: two nested part-score bindings, a SectionButton, a
 * LinearLayout and a type text view. The subclass supplies them already resolved, and the
 * constructor only stores them after passing the component, root and field count to
 * ViewDataBinding.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.ui.components.SectionButton;

public abstract class LayoutPerfectDriveItemBinding extends ViewDataBinding {
    /**
     * Nested binding that the subclass takes from slot 3 and tracks as local field 0.
     */
    @NonNull
    public final LayoutPerfectDrivePartScoreBinding perfectDriveItemDay;
    /**
     * Found by id in slot 5.
     */
    @NonNull
    public final SectionButton perfectDriveItemIcon;
    @NonNull
    public final LinearLayout perfectDriveItemLeftPartLayout;
    /**
     * Second nested part-score binding, taken from slot 2 and tracked as local field 1; it uses
     * the same layout as perfectDriveItemDay.
     */
    @NonNull
    public final LayoutPerfectDrivePartScoreBinding perfectDriveItemMoth;
    @NonNull
    public final TextView perfectDriveItemTextType;
    /**
     * localFieldCount is 2 in the subclass, one for each nested part-score binding.
     */
    protected LayoutPerfectDriveItemBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull LayoutPerfectDrivePartScoreBinding perfectDriveItemDay, @NonNull SectionButton perfectDriveItemIcon, @NonNull LinearLayout perfectDriveItemLeftPartLayout, @NonNull LayoutPerfectDrivePartScoreBinding perfectDriveItemMoth, @NonNull TextView perfectDriveItemTextType) {
        super(bindingComponent, root, localFieldCount);
        this.perfectDriveItemDay = perfectDriveItemDay;
        this.perfectDriveItemIcon = perfectDriveItemIcon;
        this.perfectDriveItemLeftPartLayout = perfectDriveItemLeftPartLayout;
        this.perfectDriveItemMoth = perfectDriveItemMoth;
        this.perfectDriveItemTextType = perfectDriveItemTextType;
    }
}
