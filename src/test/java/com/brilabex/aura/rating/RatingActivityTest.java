/*
 * Walks both button paths of the rating screen under Robolectric and checks the intent each one
 * starts. start registers an ActivityInfo for the screen with the package manager before the
 * activity is built and set up. The happy path is btnAskYes then btnRateYes, which leads to the
 * store page; the unhappy path is btnAskNo then btnFeedbackYes, which leads to a mail. In both
 * cases the screen finishes after handing off.
 */
package com.brilabex.aura.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.brilabex.aura.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rating screen leads a happy user to the store page and an unhappy one to the feedback mail. */
@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    private RatingActivity start() {
        // The app theme does not inflate here yet (see the report); the screen gets a plain AppCompat theme.
        ActivityInfo info = new ActivityInfo();
        info.name = RatingActivity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.theme = androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;
        // The info has to be registered before buildActivity runs, because setup reads the
        // activity's theme from the package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        return Robolectric.buildActivity(RatingActivity.class).setup().get();
    }

    @Test
    public void happyUserIsSentToTheStorePage() {
        RatingActivity activity = start();

        activity.findViewById(R.id.btnAskYes).performClick();
        activity.findViewById(R.id.btnRateYes).performClick();

        // Robolectric records the intent the activity starts instead of launching it, and
        // getNextStartedActivity hands it back.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store link is built from the app's own package name, so it opens that app's details
        // page.
        assertEquals("market://details?id=" + activity.getPackageName(), market.getData().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unhappyUserIsOfferedTheFeedbackMail() {
        RatingActivity activity = start();

        activity.findViewById(R.id.btnAskNo).performClick();
        activity.findViewById(R.id.btnFeedbackYes).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail goes to the FEEDBACK_EMAIL constant as a mailto URI with SENDTO, which leaves
        // the choice of mail app to the system.
        assertEquals("mailto:" + RatingActivity.FEEDBACK_EMAIL, mail.getData().toString());
        // The screen finishes once the mail intent is started.
        assertTrue(activity.isFinishing());
    }
}
