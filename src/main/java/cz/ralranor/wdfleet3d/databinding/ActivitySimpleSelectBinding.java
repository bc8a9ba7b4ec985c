/*
 * Holds the view references of the simple select screen, all set once in the constructor: a list,
 * an empty-state text, a progress image and the binding of an optional fragment main bar.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySimpleSelectBinding extends ViewDataBinding {
    @NonNull
    public final ListView contentList;
    @NonNull
    public final TextView empty;
    /**
     * Null when the layout supplies no main bar fragment view; the implementation then passes null
     * instead of binding it.
     */
    @Nullable
    public final LayoutMainBarFragmentBinding mainBarFragment;
    @NonNull
    public final ImageView progress;

    protected ActivitySimpleSelectBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull ListView contentList, @NonNull TextView empty,
        @Nullable LayoutMainBarFragmentBinding mainBarFragment, @NonNull ImageView progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentList = contentList;
        this.empty = empty;
        this.mainBarFragment = mainBarFragment;
        this.progress = progress;
    }
}
