/*
 * Device admin receiver that reports admin enable and disable events and lock task mode entry and
 * exit as short toasts. Toasts appear only while the debugMode flag in the persisted preferences
 * is set. The flag is read again on each callback, so a change takes effect at the next event.
 */
package cz.ralranor.wdfleet3d.utils;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import de.devland.esperandro.Esperandro;

public class FleetDeviceAdminReceiver extends DeviceAdminReceiver {

    /**
     * Builds the component identifying this receiver, as needed by device policy calls, using the
     * application context.
     */
    public static ComponentName getComponentName(Context context) {
        return new ComponentName(context.getApplicationContext(), FleetDeviceAdminReceiver.class);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        if (isDebugMode(context)) {
            Toast.makeText(context.getApplicationContext(), "Device admin enabled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        if (isDebugMode(context)) {
            Toast.makeText(context.getApplicationContext(), "Device Admin disabled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLockTaskModeEntering(Context context, Intent intent, String pkg) {
        if (isDebugMode(context)) {
            Toast.makeText(context.getApplicationContext(), "Kiosk mode enabled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLockTaskModeExiting(Context context, Intent intent) {
        if (isDebugMode(context)) {
            Toast.makeText(context.getApplicationContext(), "Kiosk mode disabled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the flag through Esperandro on every call rather than caching it.
     */
    private boolean isDebugMode(Context context) {
        return Esperandro.getPreferences(PersistentPref.class, context).debugMode();
    }

    /**
     * The returned text is shown to the user as the warning when disabling the admin is requested.
     */
    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        return "Warning: Device Admin is goind to be disabled.";
    }
}
