/*
 * Loader that turns the device's last known GPS location into a one-line street address in the
 * background. Starting the loader returns a held address if there is one and otherwise forces a
 * new load. Stopping cancels any load in progress, and resetting also clears the held address.
 */
package cz.ralranor.wdfleet3d.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.google.common.base.Joiner;

import cz.ralranor.wdfleet3d.R;

import java.util.ArrayList;
import java.util.List;

public class GeocoderLoader extends AsyncTaskLoader<String> {
    private String mAddress;

    public GeocoderLoader(Context context) {
        super(context);

    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // A null or empty held address is treated as missing, so a new geocoding load runs.
        if (!TextsUtils.isNullOrEmpty(mAddress)) {
            deliverResult(mAddress);
        } else {
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mAddress = null;
    }

    @Override
    public String loadInBackground() {
        // Runs on the loader's worker thread, so the blocking geocoder call does not stall the UI.
        Geocoder geocoder = new Geocoder(getContext());

        List<Address> addresses = null;
        String addressText = "";
        Location lastGPSLocation = LocationUtils.getLastKnownGPSLocation(getContext());

        if (lastGPSLocation != null) {
            try {
                // Call the synchronous getFromLocation() method by passing in the lat/long values.
                addresses = geocoder.getFromLocation(
                        lastGPSLocation.getLatitude(),
                        lastGPSLocation.getLongitude(),
                        // Get just a single address.
                        1);
            } catch (Exception ignored) {
                // A geocoder failure yields an empty string rather than the unknown-location text.
                return "";
            }
        }

        // Handle case where no address was found.
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            // Fetch the address lines using getAddressLine and join them.
            ArrayList<String> addressFragments = new ArrayList<>();
            // The bound is inclusive because getMaxAddressLineIndex returns the last index, for
            // example 2 for three lines, or -1 when there are none, which leaves the list empty.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
            Joiner joiner = Joiner.on(", ");
            addressText = joiner.join(addressFragments);
        }

        // Covers both a missing location and an address with no lines by falling back to the
        // localized unknown text.
        if (addressText.equals("")) {
            addressText = getContext().getString(R.string.location_unknown);
        }
        return addressText;
    }

    @Override
    public void deliverResult(String data) {
        super.deliverResult(data);
    }

}
