/*
 * Checks under Robolectric the content provider that other apps query for a device id and insert a
 * customer id into. setUp registers one DeviceIdProvider class under two authorities and seeds the
 * ANDROID_ID secure setting. queryId reads the first column of the first row a query returns. One
 * test covers which id the provider answers with, the other which customer ids it accepts.
 */
package com.brilabex.aura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Other apps read the device id and hand in their customer id through the provider. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    private static final Uri FLEET = Uri.parse("content://com.brilabex.fleet.provider/id");
    private static final Uri TRUCK = Uri.parse("content://com.brilabex.truck.provider/id");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // The semicolon-separated authorities map both URIs onto the same provider class, so FLEET
        // and TRUCK reach the same logic.
        Robolectric.setupContentProvider(DeviceIdProvider.class, "com.brilabex.fleet.provider;com.brilabex.truck.provider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // With no app id set, this seeded value is what the provider answers, as the first
        // assertion of the id test shows.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    private String queryId(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The test fails here if the provider returns an empty cursor.
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void deviceIdIsTheAppIdOrElseTheAndroidId() {
        assertEquals("a1b2c3d4e5f60718", queryId(FLEET));

        // Once an app id is set, it replaces the Android id, and it is returned through the other
        // authority as well.
        DeviceIdProvider.setAppId("app-device-42", RuntimeEnvironment.getApplication());

        assertEquals("app-device-42", queryId(TRUCK));
    }

    @Test
    public void customerIdIsStoredOnlyAsUuid() {
        ContentValues bad = new ContentValues();
        bad.put("id", "not-a-uuid");
        // A value that is not a UUID is refused: insert answers null and nothing is stored, so
        // getCustomerId stays null.
        assertNull(resolver.insert(FLEET, bad));
        assertNull(DeviceIdProvider.getCustomerId(RuntimeEnvironment.getApplication()));

        ContentValues good = new ContentValues();
        good.put("id", "3f2b8c1e-4d5a-4e6f-9a7b-0c1d2e3f4a5b");
        // A UUID is accepted: insert answers with the same URI it was given, and the value becomes
        // readable through getCustomerId.
        assertEquals(FLEET, resolver.insert(FLEET, good));
        assertEquals("3f2b8c1e-4d5a-4e6f-9a7b-0c1d2e3f4a5b", DeviceIdProvider.getCustomerId(RuntimeEnvironment.getApplication()));
    }
}
