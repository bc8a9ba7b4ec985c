/*
 * Applies and removes the device-owner policies that lock the device into kiosk mode.
 * setDefaultKioskPolicies drives the private steps with one flag. Those steps cover the keyguard,
 * the user restrictions, the lock-task allow list (the stored package set plus this app) and the
 * persistent home activity, all switched on or reverted together. The other methods query or drop
 * admin and owner status and supply the label, icon and list of launchable apps. The policy calls
 * throw SecurityException unless the app holds the needed admin rights, which
 * isDeviceAdminAndOwner can test.
 */
package cz.ralranor.wdfleet3d.utils;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserManager;
import android.widget.Toast;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.activities.settings.KioskLauncherActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class KioskHelper {

    private final Context mContext;
    private final DevicePolicyManager mPolicyManager;
    private final ComponentName mAdminComponent;
    private final PersistentPref mPPref;

    /**
     * The admin component and policy manager are fixed at construction, and every policy call
     * below acts on behalf of that component.
     */
    public KioskHelper(Context context, PersistentPref pPref) {
        mContext = context;
        mPPref = pPref;
        mAdminComponent = FleetDeviceAdminReceiver.getComponentName(context);
        mPolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    /**
     * Calling with false reverses every step that true applies, except the status bar, which stays
     * enabled either way.
     */
    public void setDefaultKioskPolicies(final boolean active) {
        // disable keyguard, keep status bar enabled
        mPolicyManager.setKeyguardDisabled(mAdminComponent, active);
        mPolicyManager.setStatusBarDisabled(mAdminComponent, false);
        // set user restrictions
        setUserRestrictions(active);
        // set lock task packages
        setLockTaskMode(active);

        setAsHomeIntentReceiver(active);
    }


    /**
     * While active, blocks safe boot, factory reset, adding users and mounting physical media;
     * when inactive, clears exactly these four.
     */
    private void setUserRestrictions(final boolean active) {
        setUserRestriction(mPolicyManager, mAdminComponent, UserManager.DISALLOW_SAFE_BOOT, active);
        setUserRestriction(mPolicyManager, mAdminComponent, UserManager.DISALLOW_FACTORY_RESET, active);
        setUserRestriction(mPolicyManager, mAdminComponent, UserManager.DISALLOW_ADD_USER, active);
        setUserRestriction(mPolicyManager, mAdminComponent, UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA, active);
    }

    /**
     * When active, an unset preference is first stored as an empty set. The allow list is the
     * stored package set with this app's package in the last slot, so the app itself can always
     * enter lock task mode. Example: two stored packages give three entries, with this app last.
     * When inactive, an empty array clears the list.
     */
    private void setLockTaskMode(final boolean active) {
        if (active) {
            Set<String> enabledPkgs = mPPref.kioskEnabledPackages();
            if (enabledPkgs == null) {
                enabledPkgs = new HashSet<>();
                mPPref.kioskEnabledPackages(enabledPkgs);
            }
            int i = 0;
            // One extra slot is reserved for this app's package.
            final String[] enabledPkgsArr = new String[enabledPkgs.size() + 1];
            for (String enabledPkg : enabledPkgs) {
                enabledPkgsArr[i] = enabledPkg;
                i++;
            }
            enabledPkgsArr[i] = "cz.ralranor.wdfleet3d";

            // In debug mode the final list is shown as a toast so it can be checked on the device.
            if (mPPref.debugMode()) {
                Toast.makeText(mContext.getApplicationContext(), Arrays.toString(enabledPkgsArr), Toast.LENGTH_LONG).show();
            }

            mPolicyManager.setLockTaskPackages(mAdminComponent, enabledPkgsArr);
        } else {
            mPolicyManager.setLockTaskPackages(mAdminComponent, new String[]{});
        }
    }

    /**
     * Registers KioskLauncherActivity as the persistent handler for the home intent, so Home
     * always leads back to it. Deactivating clears every persistent preferred activity set for
     * this package.
     */
    private void setAsHomeIntentReceiver(final boolean active) {
        if (active) {
            // create IntentFilter for the specific intent
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
            intentFilter.addCategory(Intent.CATEGORY_HOME);
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

            // set the specific intent as persistent, which make sure the intent
            // is the preferred activity
            mPolicyManager.addPersistentPreferredActivity(mAdminComponent, intentFilter,
                    new ComponentName(mContext.getPackageName(), KioskLauncherActivity.class.getName()));
        } else {
            mPolicyManager.clearPackagePersistentPreferredActivities(mAdminComponent, mContext.getPackageName());
        }
    }

    /**
     * Adds the restriction when disallow is true and clears it otherwise; it uses the manager and
     * component passed in rather than the fields.
     */
    public void setUserRestriction(
            DevicePolicyManager policyManager,
            ComponentName adminComponent,
            String restriction,
            boolean disallow) {
        if (disallow) {
            policyManager.addUserRestriction(adminComponent, restriction);
        } else {
            policyManager.clearUserRestriction(adminComponent, restriction);
        }
    }

    public boolean isLockTaskPermitted(final String packageName) {
        return mPolicyManager.isLockTaskPermitted(packageName);
    }

    public boolean isDeviceAdmin() {
        return mPolicyManager.isAdminActive(mAdminComponent);
    }

    public boolean isDeviceOwner() {
        return mPolicyManager.isDeviceOwnerApp(mContext.getPackageName());
    }

    /**
     * True only when the app is both the device owner and an active admin.
     */
    public boolean isDeviceAdminAndOwner() {
        return isDeviceOwner() && isDeviceAdmin();
    }

    public void removeDeviceAdmin() {
        mPolicyManager.removeActiveAdmin(mAdminComponent);
    }

    public void removeDeviceOwner() {
        mPolicyManager.clearDeviceOwnerApp(mContext.getPackageName());
    }

    /**
     * Falls back to the fixed label "Bez názvu" when the package is not installed, so the result
     * is never null.
     */
    public String getLabelForPackage(final String packageName) {
        final PackageManager pm = mContext.getApplicationContext().getPackageManager();
        String label = null;
        try {
            label = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Timber.w(e, "Can't load icon for package %s", packageName);
            label = "Bez názvu";
        }
        return label;
    }

    /**
     * Draws the app icon centred on a transparent 75x65 dp canvas. Bitmap drawables are used
     * directly; other drawables are rendered at their intrinsic size, at least 1x1 pixel. An icon
     * larger than the canvas gets negative offsets and is clipped rather than scaled. For an
     * unknown package the blank canvas is returned.
     */
    public Bitmap getIconForPackage(final String packageName) {
        final PackageManager pm = mContext.getApplicationContext().getPackageManager();
        Bitmap yourIcon = null;
        try {
            final int dstWidth = Utils.dip2px(75, mContext);
            final int dstHeight = Utils.dip2px(65, mContext);
            yourIcon = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            Drawable icon = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            Bitmap bitmap;
            if (icon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            } else {
                bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                        Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                Canvas iconCanvas = new Canvas(bitmap);
                icon.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
                icon.draw(iconCanvas);
            }

            Canvas canvas = new Canvas(yourIcon);
            canvas.drawBitmap(bitmap, (int)((dstWidth - bitmap.getWidth()) / 2.0), (int)((dstHeight - bitmap.getHeight()) / 2.0), new Paint());

        } catch (PackageManager.NameNotFoundException e) {
            Timber.w(e, "Can't load icon for package %s", packageName);
        }
        return yourIcon;
    }

    /**
     * Lists the activities that appear in the launcher, sorted by display name. The raw List holds
     * one ResolveInfo per launcher activity, so a package with several such activities appears
     * more than once.
     */
    public List getInstalledPackages() {
        PackageManager pm = mContext.getApplicationContext().getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List pkgAppsList = null;
        pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
        Collections.sort(pkgAppsList,
                new ResolveInfo.DisplayNameComparator(pm));
        return pkgAppsList;
    }
}
