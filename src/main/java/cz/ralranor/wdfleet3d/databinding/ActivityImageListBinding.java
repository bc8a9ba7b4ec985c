/*
 * Declares the typed fields of the image list screen: an empty-state text, a RecyclerView, a
 * progress image and the nested binding for the included bar layout. A subclass resolves the views
 * and passes them once through the protected constructor.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityImageListBinding extends ViewDataBinding {
    @NonNull
    public final TextView empty;
    @NonNull
    public final RecyclerView list;
    /**
     * Holds a nested binding object rather than a raw view, so callers reach the bar's own views
     * through it.
     */
    @NonNull
    public final LayoutMainBarFragmentBinding mainBarFragment;
    @NonNull
    public final ImageView progress;


    /**
     * Parameter order must match the subclass's argument order; the three view parameters have
     * different types, so a mismatch would fail at compile time.
     */
    protected ActivityImageListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView empty
        , RecyclerView list
        , LayoutMainBarFragmentBinding mainBarFragment
        , ImageView progress
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.empty = empty;
        this.list = list;
        this.mainBarFragment = mainBarFragment;
        this.progress = progress;
    }

}
