/*
 * Lets broadcasts drive a GPS test provider while the mock-locations preference is on. Each
 * broadcast injects the preferences, removes any existing GPS test provider and registers a fresh,
 * enabled one. It then dispatches on the action: push a given position, push either of two (0, 0)
 * marker fixes with fixed altitudes, or remove the provider.
 */
package cz.ralranor.wdfleet3d.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import javax.inject.Inject;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

public class MockBrodcastReceiver extends BroadcastReceiver {
    /**
     * Filled by FleetApp's component at the start of every onReceive, not at construction.
     */
    @Inject
    PersistentPref mPref;

    @Override
    public void onReceive(Context context, Intent intent) {
        FleetApp.getComponent(context).inject(this);

        // Outside mock mode every broadcast is ignored, and no test provider is touched.
        if (!mPref.mockLocationsMode()) {
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Removing first lets addTestProvider below start from a clean state on every broadcast.
        try {
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
        } catch (IllegalArgumentException ignored) {
            // No GPS test provider was registered yet.
        }
        MockLocationProvider mockLocationProvider = new MockLocationProvider(context, LocationManager.GPS_PROVIDER);
        mockLocationProvider.setProviderEnabled();

        // Unknown or missing actions still leave the freshly enabled provider registered.
        final String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "mock.send":
                    send(intent, mockLocationProvider);
                    break;
                case "mock.reset_speed_round":
                    resetSpeedRound(mockLocationProvider);
                    break;
                case "mock.stop":
                    stop(mockLocationProvider);
                    break;
                case "mock.reset_last_position":
                    resetLastPosition(mockLocationProvider);
                    break;
            }
        }
    }

    private void send(Intent intent, MockLocationProvider mockLocationProvider) {
        // Missing extras default to "0", so a broadcast without lat and lon pushes (0, 0), which
        // LocationUtils treats as invalid. Malformed numbers throw NumberFormatException out of
        // onReceive.
        double lat = Double.parseDouble(intent.getStringExtra("lat") != null ? intent.getStringExtra("lat") : "0");
        double lng = Double.parseDouble(intent.getStringExtra("lon") != null ? intent.getStringExtra("lon") : "0");
        long time = Long.parseLong(intent.getStringExtra("time") != null ? intent.getStringExtra("time") : "0");
        mockLocationProvider.pushLocation(lat, lng, time, 230);
    }

    private void stop(MockLocationProvider mockLocationProvider) {
        // Removes the provider that onReceive just re-registered.
        mockLocationProvider.setProviderDisabled();
    }

    private void resetSpeedRound(MockLocationProvider mockLocationProvider) {
        // Pushes (0, 0) at the current time, differing from resetLastPosition only in altitude.
        mockLocationProvider.pushLocation(0, 0, System.currentTimeMillis(), 232);
    }

    private void resetLastPosition(MockLocationProvider mockLocationProvider) {
        mockLocationProvider.pushLocation(0, 0, System.currentTimeMillis(), 231);
    }
}
