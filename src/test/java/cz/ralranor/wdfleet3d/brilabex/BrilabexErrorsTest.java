/*
 * Checks that BrilabexErrors.getErrorMessage maps each NavigationException code shown to its own
 * string resource. Other codes, another exception type and null all fall back to the general error
 * message.
 */
package cz.ralranor.wdfleet3d.brilabex;

import static org.junit.Assert.assertEquals;

import com.brilabex.sdk.api.exception.GpsException;
import com.brilabex.sdk.api.exception.NavigationException;

import cz.ralranor.wdfleet3d.R;

import org.junit.Test;

/** SDK error codes pick the message the navigation screens show (the licence code: NavigationTest). */
public class BrilabexErrorsTest {

    @Test
    public void navigationCodesHaveTheirOwnMessages() {
        assertEquals(R.string.navigation_dialog_gps_waiting, BrilabexErrors.getErrorMessage(new NavigationException(-6, "")));
        assertEquals(R.string.navigation_dialog_user_canceled, BrilabexErrors.getErrorMessage(new NavigationException(-5, "")));
        assertEquals(R.string.navigation_dialog_already_running, BrilabexErrors.getErrorMessage(new NavigationException(-3, "")));
        assertEquals(R.string.navigation_dialog_error_check_address, BrilabexErrors.getErrorMessage(new NavigationException(-1, "")));
        assertEquals(R.string.navigation_dialog_general_error, BrilabexErrors.getErrorMessage(new NavigationException(-4, "")));
        // This is the same -6 as the GPS-waiting case above, but in a GpsException, so the chosen
        // message depends on the exception class as well as the code.
        assertEquals(R.string.navigation_dialog_general_error, BrilabexErrors.getErrorMessage(new GpsException(-6, "")));
        assertEquals(R.string.navigation_dialog_general_error, BrilabexErrors.getErrorMessage(null));
    }
}
