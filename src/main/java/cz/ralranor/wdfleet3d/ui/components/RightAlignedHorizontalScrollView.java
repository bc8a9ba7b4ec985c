package cz.ralranor.wdfleet3d.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

/**
 * Horizontal scroll view of the main bar that keeps its right end in view: after each layout it
 * scrolls to the end of its content, so the buttons on the right stay visible when the bar is too
 * narrow for all of them.
 */
public class RightAlignedHorizontalScrollView extends HorizontalScrollView {

    public RightAlignedHorizontalScrollView(Context context) {
        super(context);
    }

    public RightAlignedHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RightAlignedHorizontalScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            scrollTo(Math.max(0, getChildAt(0).getWidth() - getWidth()), 0);
        }
    }
}
