package cz.ralranor.wdfleet3d.ui.custom;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A {@link TouchDelegate} that can be used for expanding
 * the touch size of a single view beyond its original bounds.
 * <p/>
 * A touch sequence that starts within the bounds is forwarded to the delegate view;
 * following events count as hits while they stay within the bounds extended by
 * {@link ViewConfiguration#getScaledTouchSlop()} pixels.
 */
public class HackedTouchDelegate extends TouchDelegate {

    private final Rect mBounds;
    private final Rect mSlopBounds;
    private final int mSlop;
    private final View mDelegateView;
    private boolean mDelegateTargeted;

    public HackedTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
        mBounds = bounds;
        mSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        // A negative inset grows the copy by mSlop on every side, e.g. bounds (0,0,100,50) with
        // slop 8 give (-8,-8,108,58).
        mSlopBounds = new Rect(bounds);
        mSlopBounds.inset(-mSlop, -mSlop);
        mDelegateView = delegateView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean sendToDelegate = false;
        boolean hit = true;
        boolean handled = false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only a DOWN inside the unexpanded bounds targets the delegate, and the rest of
                // the gesture follows that decision.
                if (mBounds.contains(x, y)) {
                    mDelegateTargeted = true;
                    sendToDelegate = true;
                } else {
                    mDelegateTargeted = false;
                    hit = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                sendToDelegate = mDelegateTargeted;
                if (sendToDelegate) {
                    // Leaving the slop area still forwards the event, but as a miss, so the
                    // delegate sees the finger move off it.
                    hit = mSlopBounds.contains(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // CANCEL reaches a targeted delegate as a hit and clears the target for the next
                // gesture.
                sendToDelegate = mDelegateTargeted;
                mDelegateTargeted = false;
                break;
        }

        if (sendToDelegate) {
            View delegateView = mDelegateView;

            if (hit) {
                // Offset event coordinates to be inside the target view
                event.setLocation(delegateView.getWidth() / 2.0F, delegateView.getHeight() / 2.0F);
            } else {
                // Offset event coordinates to be outside the target view (in case it does
                // something like tracking pressed state)
                event.setLocation(-2 * mSlop, -2 * mSlop);
            }
            // setLocation changes the passed event itself, so the caller sees the moved
            // coordinates afterwards.
            handled = delegateView.dispatchTouchEvent(event);
        }

        // Actions other than DOWN, MOVE, UP and CANCEL are never forwarded and report false.
        return handled;
    }
}
