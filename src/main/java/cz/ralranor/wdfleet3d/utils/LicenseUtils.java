/*
 * Works out whether the app runs licensed, in a trial or restricted, and builds the device
 * identifier sent with license requests. LicenseObserver.onResume calls checkActivated, which
 * reads a stored trial start through the supplied getter and setter. On first run it starts the
 * trial; otherwise it may show one of two dialogs, whose results come back through
 * LicenseObserver.onActivityResult under the two request codes below. getCustomIMEI prefers a
 * platform ID and otherwise falls back to a 15-character ID hashed from the serial or Build
 * properties. startGetMobileApp sends that ID, with the stored or migrated activation code and
 * version data, to the web service.
 */
package cz.ralranor.wdfleet3d.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.sdk.Restriction;
import cz.ralranor.wdfleet3d.services.remote.UpdaterService;
import cz.ralranor.wdfleet3d.services.remote.model.ServiceStatus;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.AboutSettingsActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;

import io.reactivex.rxjava3.functions.Consumer;

import java.time.ZoneId;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;

import timber.log.Timber;

public abstract class LicenseUtils {

    /**
     * Request codes that tell the restricted dialog apart from the trial-offer dialog.
     * LicenseObserver.onActivityResult branches on them, so they must stay distinct.
     */
    private static final int REQUEST_CODE_DIALOG_ACTIVATE = 10001;
    private static final int REQUEST_CODE_DIALOG_ACTIVATE_TRY = 10002;

    /**
     * Picks the source by Restriction.USE_ANDROID_ID: the backed-up Android ID, then the live
     * Android ID, or else the IMEI. An empty result or the literal "unknown" falls through to
     * generateImeiFromSerialOrBuild, so the returned value is never empty in practice.
     */
    @NonNull
    public static String getCustomIMEI(@NonNull Context context) {
        String imei;

        if (Restriction.USE_ANDROID_ID) {
            imei = IdUtils.getAndroidIdFromBackUp(context);
            if (TextUtils.isEmpty(imei)) {
                imei = IdUtils.getAndroidId(context);
            }
        }
        else {
            imei = IdUtils.getIMEI(context);
        }
        if (TextUtils.isEmpty(imei) || "unknown".equals(imei)) {
            imei = generateImeiFromSerialOrBuild(context);
        }
        return imei;
    }

    /**
     * Returns null on Android 10 and newer. On Android 8–9 it returns null unless READ_PHONE_STATE
     * is granted, and logs any exception from Build.getSerial. Older releases read the
     * Build.SERIAL field directly.
     */
    @Nullable
    public static String getSerial(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    return Build.getSerial();
                }
            } catch (Exception ise) {
                Timber.e(ise, "Cannot read Serial");
            }
        } else {
            return Build.SERIAL;
        }
        return null;
    }

    // Pseudo IMEI built from the lengths of the Build properties
    private static String getPseudoIMEI() {
        // Each Build field adds one digit, its length mod 10, so the result is "35" plus 13
        // digits, 15 characters in all. For example, a MODEL of 12 characters adds the digit 2.
        return "35"
                + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
    }

    /**
     * Hashes the serial, or the pseudo IMEI when the serial is null, empty or "unknown", with MD5.
     * It then rebuilds a 15-character numeric string from the digest.
     */
    private static String generateImeiFromSerialOrBuild(@NonNull Context context) {
        String serial = getSerial(context);
        StringBuilder serialBuilder = new StringBuilder(serial == null ? "" : serial);
        if (TextUtils.isEmpty(serialBuilder) || "unknown".equals(serialBuilder.toString())) {
            serialBuilder = new StringBuilder(getPseudoIMEI());
        }

        byte[] hash = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Timber.w(e, "MessageDigest failed");
        }
        if (md != null) {
            md.update(serialBuilder.toString().getBytes(), 0, serialBuilder.length());
            hash = md.digest();
        }

        if (hash != null) {
            // Takes the first 13 of the 16 digest bytes; each gives one digit as |byte| mod 10.
            // For example, a byte of -117 gives 117 % 10 = 7.
            serialBuilder = new StringBuilder("35");       // Prefix
            for (int i = 0; i < 13; i++) {
                serialBuilder.append(Math.abs(hash[i]) % 10);
            }
        }
        // When MD5 is unavailable the hash stays null, and the unhashed serial or pseudo IMEI is
        // returned instead.
        return serialBuilder.toString();
    }

    public static boolean isWDFleetActivated(@NonNull PersistentPref pref) {
        return pref.activated();
    }

     /**
      * The trial lasts five minutes from its stored start, read in the given zone. A start at
      * 10:00 gives a deadline of 10:05 as epoch milliseconds.
      */
     public static long getTrialTime(long trialDtLong, ZoneId trialZone) {
        return TimeUtils.ofMillis(trialDtLong, trialZone).plusMinutes(5L).toInstant().toEpochMilli();
     }

    /**
     * Does nothing once activated. A stored timestamp of 0 means no trial has started, so it
     * stores now and offers the trial dialog. Later calls show the restricted dialog only after
     * the five-minute window has passed; inside the window nothing is shown.
     */
    public static void checkActivated(Activity activity, PersistentPref pref, Callable<Long> getRestrictedRoutesTimestamp, Consumer<Long> setRestrictedRoutesTimestamp) throws Throwable {
        final boolean activated = isWDFleetActivated(pref);
        if (!activated) {
            try {
                long trialDtLong = getRestrictedRoutesTimestamp.call();
                long currentDtLong = TimeUtils.getNowLocalDateTimeMillis();
                if (trialDtLong == 0) {
                    setRestrictedRoutesTimestamp.accept(TimeUtils.getNowLocalDateTimeMillis());
                    showTryDialog(activity, pref);
                } else if (currentDtLong > getTrialTime(trialDtLong, TimeUtils.ZONE_ID_PRAGUE)) {
                    showRestrictedDialog(activity, pref);
                }
            }catch (Exception e){
                Timber.e(e);
            }
        }
    }

    /**
     * Offers item 1 (activate) or item 2 (cancel). CLEAR_TOP with SINGLE_TOP reuses an instance of
     * the dialog already in the task instead of stacking a second copy on each resume.
     */
    public static void showRestrictedDialog(Activity activity, PersistentPref pref) {
        Intent dialog = new DialogSimpleSelectActivity.Builder(activity, pref)
                .setMessage(R.string.dialog_activate_title)
                .addInputItem(1, R.string.activate)
                .addInputItem(2, R.string.cancel)
                .build();
        dialog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dialog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityUtils.startActivityForResult(activity, dialog, REQUEST_CODE_DIALOG_ACTIVATE);
    }

    /**
     * Same layout as the restricted dialog, but item 2 continues the trial, and the result arrives
     * under the trial request code.
     */
    private static void showTryDialog(Activity activity, PersistentPref pref) {
        Intent dialog = new DialogSimpleSelectActivity.Builder(activity, pref)
                .setMessage(R.string.dialog_activate_title)
                .addInputItem(1, R.string.activate)
                .addInputItem(2, R.string.dialog_activate_try)
                .build();
        dialog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dialog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityUtils.startActivityForResult(activity, dialog, REQUEST_CODE_DIALOG_ACTIVATE_TRY);
    }

    /**
     * Returns false without any request when no activation code can be found. Otherwise it issues
     * the web-service call and returns true. Server version fields stay null unless UpdaterService
     * reports a Version status.
     */
    public static boolean startGetMobileApp(Context context, WebService webService, PersistentPref pref, int mobileAppType, int flags){

        // load existed activate code
        String activateCode = pref.activateCode();
        //load legacy activate code value
        if(TextsUtils.isNullOrEmpty(activateCode)) {
            // Falls back to the code kept under APPLICATION_CODE in the "base" shared preferences.
            // It copies a non-empty value into PersistentPref, so later calls read it from there
            // directly.
            SharedPreferences sp = context.getSharedPreferences("base", Context.MODE_PRIVATE);

            try {
                String legacyCode = new String(sp.getString("APPLICATION_CODE", "").getBytes(StandardCharsets.UTF_8));
                if (!TextsUtils.isNullOrEmpty(legacyCode)) {
                    activateCode = legacyCode;
                    pref.activateCode(activateCode);
                }
            } catch (Exception xcpt){
                Timber.w(xcpt, "old activate failed");
            }
        }
        // call
        if(!TextsUtils.isNullOrEmpty(activateCode)) {
            String currentVersionCode = Integer.toString(Utils.getVersionCode(context));
            String currentVersionName = Utils.getVersionName(context);
            String serverVersionCode = null;
            String serverVersionName = null;
            ServiceStatus availableStatus = UpdaterService.isAvailableStatus(context);
            if(availableStatus instanceof ServiceStatus.Version) {
                ServiceStatus.Version ver = (ServiceStatus.Version) availableStatus;
                serverVersionCode = String.valueOf(ver.getVersionCode());
                serverVersionName = ver.getVersionName();
            }
            webService.getMobileApp(
                    currentVersionCode, getCustomIMEI(context), activateCode, mobileAppType, flags,
                            currentVersionName, serverVersionCode, serverVersionName);
            return true;
        }
        else
            return false;
     }

    /**
     * Attach it to an activity's lifecycle and forward that activity's onActivityResult to it. The
     * flag below stops the license check from re-running on the resume that follows a license
     * dialog result.
     */
    public static class LicenseObserver implements DefaultLifecycleObserver {
        /**
         * Set when a license dialog result arrives, which Android delivers before the following
         * onResume. Cleared on pause so later resumes check again.
         */
        private boolean mFromLicenseResult = false;

        private final Activity activity;
        private final PersistentPref pPref;

        public LicenseObserver(Activity activity, PersistentPref persistentPref){
            this.activity = activity;
            this.pPref = persistentPref;
        }

        /**
         * Wraps the stored restricted-routes timestamp as the getter and setter that
         * checkActivated expects.
         */
        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            if (!mFromLicenseResult) {
                try {
                    LicenseUtils.checkActivated(activity, pPref, pPref::restrictedRoutesTimestamp, (o)-> pPref.restrictedRoutesTimestamp((Long) o));
                } catch (Throwable t) {
                    Timber.e(t, "Cannot check activation!");
                }
            }
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            mFromLicenseResult = false;
        }

        /**
         * Returns true when the request code belongs to one of the license dialogs, even if the
         * data is missing, so the host can stop its own handling.
         */
        public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            if (requestCode == REQUEST_CODE_DIALOG_ACTIVATE) {
                mFromLicenseResult = true;
                if (data == null) {
                    Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
                } else {
                    DialogSimpleSelectActivity.Output out = new DialogSimpleSelectActivity.Output(data);
                    int id = out.getId();

                    // Item 1 leads to activation in About settings. Any other choice in the
                    // restricted dialog ends in the menu, so the current screen is always left.
                    if (id == 1) {
                        ActivityUtils.finishAndStartActivity(activity, AboutSettingsActivity.class);

                    }
                    else {
                        ActivityUtils.finishAndStartActivity(activity, MenuActivity.class);
                    }
                }
                return true;
            } else if (requestCode == REQUEST_CODE_DIALOG_ACTIVATE_TRY) {
                mFromLicenseResult = true;
                if (data == null) {
                    Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
                } else {
                    DialogSimpleSelectActivity.Output out = new DialogSimpleSelectActivity.Output(data);
                    int id = out.getId();
                    // In the trial dialog only item 1 navigates; choosing the trial leaves the
                    // current activity running.
                    if (id == 1) {
                        ActivityUtils.finishAndStartActivity(activity, AboutSettingsActivity.class);
                    }
                }
                return true;
            }

            return false;
        }
    }
}
