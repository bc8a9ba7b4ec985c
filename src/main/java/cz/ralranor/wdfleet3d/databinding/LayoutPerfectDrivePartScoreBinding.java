/*
 * Holds the views of one score cell: a ViewAnimator root, a LinearLayout, a shimmer container, a
 * text view and a nested star binding. The subclass passes them in already resolved, and this
 * constructor only stores them.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class LayoutPerfectDrivePartScoreBinding extends ViewDataBinding {
    /**
     * The LinearLayout in slot 1, which contains the star include.
     */
    @NonNull
    public final LinearLayout perfectDriveItemLayout;
    /**
     * Found by id in slot 4; it has no expressions.
     */
    @NonNull
    public final ShimmerFrameLayout perfectDriveItemShimmerLayout;
    /**
     * The nested star binding from slot 2, tracked by the subclass as local field 0.
     */
    @NonNull
    public final LayoutPerfectDrivePartStarBinding perfectDriveItemStar;
    /**
     * The root view, held in slot 0.
     */
    @NonNull
    public final ViewAnimator perfectDriveItemSwitchLayout;
    /**
     * Found by id in slot 3.
     */
    @NonNull
    public final TextView perfectDriveItemText;
    /**
     * localFieldCount is 1 in the subclass, for the nested star binding.
     */
    protected LayoutPerfectDrivePartScoreBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull LinearLayout perfectDriveItemLayout, @NonNull ShimmerFrameLayout perfectDriveItemShimmerLayout, @NonNull LayoutPerfectDrivePartStarBinding perfectDriveItemStar, @NonNull ViewAnimator perfectDriveItemSwitchLayout, @NonNull TextView perfectDriveItemText) {
        super(bindingComponent, root, localFieldCount);
        this.perfectDriveItemLayout = perfectDriveItemLayout;
        this.perfectDriveItemShimmerLayout = perfectDriveItemShimmerLayout;
        this.perfectDriveItemStar = perfectDriveItemStar;
        this.perfectDriveItemSwitchLayout = perfectDriveItemSwitchLayout;
        this.perfectDriveItemText = perfectDriveItemText;
    }
}
