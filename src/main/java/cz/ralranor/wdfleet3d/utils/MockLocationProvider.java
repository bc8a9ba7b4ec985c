/*
 * Wraps LocationManager's test-provider calls for one named provider. setProviderEnabled must run
 * before pushLocation, because setTestProviderLocation throws IllegalArgumentException for a
 * provider that is not registered. pushLocation builds a complete fix with fixed accuracy,
 * bearing, speed and extras.
 */
package cz.ralranor.wdfleet3d.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import timber.log.Timber;

public class MockLocationProvider {

    private final LocationManager mManager;
    private final String mProviderName;

    /**
     * Package-private, so only classes in this package, such as MockBrodcastReceiver, create
     * instances.
     */
    MockLocationProvider(@NonNull Context context, @NonNull String providerName) {
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mProviderName = providerName;
    }

    @SuppressLint("MissingPermission")
    public void setProviderEnabled() {
        // Declares no network, satellite, cell, cost or altitude support; speed and bearing are
        // supported. Power and accuracy take the Criteria constants, which Android 12 checks.
        mManager.addTestProvider(mProviderName, false, false, false, false, false,
                true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
        mManager.setTestProviderEnabled(mProviderName, true);
    }

    @SuppressLint("MissingPermission")
    public void setProviderDisabled() {
        // Removes the provider entirely rather than only disabling it, so setProviderEnabled must
        // run again before the next push.
        mManager.removeTestProvider(mProviderName);
    }

    /**
     * The time comes from the caller, while altitude carries the caller's value, which the
     * receiver uses to tell its pushes apart.
     */
    @SuppressLint("MissingPermission")
    public void pushLocation(double lat, double lng, long time, int alt) {
        Location mockLocation = new Location(mProviderName);
        mockLocation.setLatitude(lat);
        mockLocation.setLongitude(lng);
        mockLocation.setAltitude(alt);
        mockLocation.setAccuracy(1);
        mockLocation.setBearing(3);
        mockLocation.setSpeed(1);
        final Bundle mockLocationExtraBundle = new Bundle();
        mockLocationExtraBundle.putInt("satellites", 5);
        mockLocationExtraBundle.putInt("Mock", 1);
        mockLocation.setExtras(mockLocationExtraBundle);
        mockLocation.setTime(time);
        // Stamps the fix with the current elapsed-realtime clock, so LocationUtils' 600-second age
        // check treats it as fresh.
        mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Timber.d("Sending mock. Latitude: %f, Longitude: %f, Time: %d, Altitude: %d", lat, lng, time, alt);
        mManager.setTestProviderLocation(mProviderName, mockLocation);
    }
}
