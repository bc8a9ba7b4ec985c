/*
 * Holds the views of a list screen: a ConstraintLayout root, a RecyclerView, two guidelines, a
 * barrier, a logout ImageButton, a driver title text view and two nested date-button bindings. The
 * implementing subclass resolves each view into a slot and passes them in. This constructor stores
 * them after giving the component, root and field count to ViewDataBinding.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutPerfectDriveListBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout layoutList;
    /**
     * Taken from slot 6; like the other guideline and the barrier, it has no expressions and is
     * kept only for access.
     */
    @NonNull
    public final Guideline perfectDriveGuidelineDay;
    /**
     * Taken from slot 5.
     */
    @NonNull
    public final Guideline perfectDriveGuidelineMonth;
    @NonNull
    public final Barrier perfectDriveHeaderBarrier;
    @NonNull
    public final ImageButton perfectDriveLogout;
    /**
     * Found by id in slot 8.
     */
    @NonNull
    public final RecyclerView perfectDriveRecycler;
    /**
     * Nested date-button binding taken from slot 2 and tracked as local field 1.
     */
    @NonNull
    public final LayoutDateButtonBinding perfectDriveTitleDay;
    @NonNull
    public final TextView perfectDriveTitleDriver;
    /**
     * Nested date-button binding taken from slot 1 and tracked as local field 0, the reverse of
     * perfectDriveTitleDay.
     */
    @NonNull
    public final LayoutDateButtonBinding perfectDriveTitleMonth;
    /**
     * localFieldCount is 2 in the subclass, one for each nested date-button binding.
     */
    protected LayoutPerfectDriveListBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull ConstraintLayout layoutList, @NonNull Guideline perfectDriveGuidelineDay, @NonNull Guideline perfectDriveGuidelineMonth, @NonNull Barrier perfectDriveHeaderBarrier, @NonNull ImageButton perfectDriveLogout, @NonNull RecyclerView perfectDriveRecycler, @NonNull LayoutDateButtonBinding perfectDriveTitleDay, @NonNull TextView perfectDriveTitleDriver, @NonNull LayoutDateButtonBinding perfectDriveTitleMonth) {
        super(bindingComponent, root, localFieldCount);
        this.layoutList = layoutList;
        this.perfectDriveGuidelineDay = perfectDriveGuidelineDay;
        this.perfectDriveGuidelineMonth = perfectDriveGuidelineMonth;
        this.perfectDriveHeaderBarrier = perfectDriveHeaderBarrier;
        this.perfectDriveLogout = perfectDriveLogout;
        this.perfectDriveRecycler = perfectDriveRecycler;
        this.perfectDriveTitleDay = perfectDriveTitleDay;
        this.perfectDriveTitleDriver = perfectDriveTitleDriver;
        this.perfectDriveTitleMonth = perfectDriveTitleMonth;
    }
}
