package cz.ralranor.wdfleet3d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

/**
 * A receiver's pending result for each ordered broadcast, as Android hands them one after the other.
 * Robolectric gives the first receiver its pending result on the sender's thread when the broadcast is sent,
 * and calls onReceive later on the main thread, which then finishes whatever pending result the receiver holds:
 * of two ordered broadcasts sent at once from two worker threads (the app's web-service answers) it finished the
 * second twice and the first never, which then never reached the receivers after this one (a screen behind a
 * running service's receiver). Here each onReceive finishes the ordered pending results in the order they were
 * handed; the others (normal and sticky broadcasts) are set and received on one thread, at once.
 */
@Implements(BroadcastReceiver.class)
public class OrderedBroadcastShadow extends ShadowBroadcastReceiver {

    @RealObject
    private BroadcastReceiver realReceiver;
    private final Queue<BroadcastReceiver.PendingResult> ordered = new ConcurrentLinkedQueue<>();
    private final ThreadLocal<BroadcastReceiver.PendingResult> direct = new ThreadLocal<>();

    @Implementation
    protected void setPendingResult(BroadcastReceiver.PendingResult result) {
        if (result != null && ReflectionHelpers.<Boolean>getField(result, "mOrderedHint")) {
            ordered.add(result);
        } else {
            direct.set(result);
        }
        ReflectionHelpers.setField(realReceiver, "mPendingResult", result);
    }

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        BroadcastReceiver.PendingResult own = direct.get() != null ? direct.get() : ordered.poll();
        direct.remove();
        if (own != null) {
            ReflectionHelpers.setField(realReceiver, "mPendingResult", own);
        }
        super.onReceive(context, intent, abort);
    }
}
