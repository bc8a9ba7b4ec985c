package com.brilabex.aura.frw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.brilabex.aura.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The welcome screen asks for the permissions and closes with OK once nothing is left to ask. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private WelcomeActivity start() {
        // The app theme does not inflate here yet (see the report); the screen gets a plain AppCompat theme.
        ActivityInfo info = new ActivityInfo();
        info.name = WelcomeActivity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.theme = androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void continueClosesWithOk() {
        WelcomeActivity activity = start();

        activity.findViewById(R.id.btnContinue).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void closesByItselfAfterTenSeconds() {
        WelcomeActivity activity = start();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(!activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void interruptedPermissionRequestDoesNotCloseWithOk() {
        WelcomeActivity activity = start();

        // Android hands back empty arrays when the request was interrupted.
        activity.onRequestPermissionsResult(102, new String[0], new int[0]);

        assertTrue(!activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
