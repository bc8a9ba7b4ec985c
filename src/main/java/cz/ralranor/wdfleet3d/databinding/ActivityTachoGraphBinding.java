/*
 * Declares the view references of the tacho graph screen, each set once by the constructor. These
 * are a chart container, driver and empty-state texts, a weeks container, horizontal and vertical
 * scroll views, a panel, a progress image and an optional fragment bar binding.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityTachoGraphBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout chart;
    @NonNull
    public final TextView driverText;
    @NonNull
    public final TextView empty;
    @NonNull
    public final LinearLayout llWeeks;
    /**
     * May be null; it is the only reference not marked NonNull.
     */
    @Nullable
    public final LayoutMainBarFragmentBinding mainBarFragment;
    @NonNull
    public final LinearLayout prehledPanel;
    @NonNull
    public final ImageView progress;
    @NonNull
    public final HorizontalScrollView scvHorizontal;
    @NonNull
    public final ScrollView scvVertical;

    /**
     * The parameters after _localFieldCount are in alphabetical order, and the implementation must
     * pass its slots in exactly this order.
     */
    protected ActivityTachoGraphBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull LinearLayout chart,
        @NonNull TextView driverText, @NonNull TextView empty,
        @NonNull LinearLayout llWeeks,
        @Nullable LayoutMainBarFragmentBinding mainBarFragment,
        @NonNull LinearLayout prehledPanel,
        @NonNull ImageView progress, @NonNull HorizontalScrollView scvHorizontal,
        @NonNull ScrollView scvVertical) {
        // _localFieldCount tells the base class how many observables it may track; the
        // implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.chart = chart;
        this.driverText = driverText;
        this.empty = empty;
        this.llWeeks = llWeeks;
        this.mainBarFragment = mainBarFragment;
        this.prehledPanel = prehledPanel;
        this.progress = progress;
        this.scvHorizontal = scvHorizontal;
        this.scvVertical = scvVertical;
    }
}
