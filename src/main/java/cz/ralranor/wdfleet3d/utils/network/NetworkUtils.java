/*
 * Reads per-app network usage from the platform NetworkStatsManager and checks or requests the
 * usage-access permission those reads depend on. Each of the four query helpers wraps a
 * queryDetailsForUid or queryDetailsForUidTag call in a Callable and hands it to getBytesForQuery.
 * That method runs the query, feeds the result into a TxRxBytes and closes the stats cursor,
 * logging any exception and returning whatever the accumulator holds. Callers get the manager from
 * getNetworkStatsService and the uid from getPackageUid. checkPermissionToReadNetworkHistory
 * starts the app's permission watcher when access is missing, and updateSecurityProvider
 * separately asks Play services to install the security provider.
 */
package cz.ralranor.wdfleet3d.utils.network;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

import java.util.concurrent.Callable;

import timber.log.Timber;

public abstract class NetworkUtils {

   /**
    * Returns a subscriber id only for mobile queries, only when READ_PHONE_STATE is granted, and
    * only below Android Q. For Wi-Fi, without the permission, without a TelephonyManager, or on Q
    * and later it returns null, so mobile queries then run with a null subscriber id.
    */
   private static String getSubscriberId(Context context, int networkType) {
      if (ConnectivityManager.TYPE_MOBILE == networkType && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
         final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
         if (tm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               return null;
            } else {
               return tm.getSubscriberId();
            }
         }
      }
      return null;
   }

   /**
    * Runs the supplied query and accumulates its buckets into a fresh TxRxBytes; a null result
    * leaves the counters as newly constructed.
    */
   public static TxRxBytes getBytesForQuery(@NonNull Callable<NetworkStats> getStats) {
      final TxRxBytes bytes = new TxRxBytes();
      try {
         final NetworkStats stats = getStats.call();
         if (stats != null) {
            // The inner finally closes the NetworkStats even when reading fails. The outer catch
            // then logs the error, so exceptions from the query or the read reach the log instead
            // of the caller.
            try {
               bytes.readTxRxBytes(stats);
            } finally {
               stats.close();
            }
         }
      } catch (Exception e) {
         Timber.e(e, "Cannot read log.");
      }
      return bytes;
   }

   /**
    * Sums this uid's mobile traffic between start and end, both in epoch milliseconds as
    * NetworkStatsManager expects.
    */
   public static TxRxBytes getPackageTxRxBytesMobile(Context context, NetworkStatsManager networkStatsManager, int uid, long start, long end) {
      return getBytesForQuery(() -> networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context, ConnectivityManager.TYPE_MOBILE), start, end, uid));
   }

   public static TxRxBytes getPackageTxRxBytesWifi(NetworkStatsManager networkStatsManager, int uid, long start, long end) {
      return getBytesForQuery(() -> networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "", start, end, uid));
   }

   /**
    * Same as the uid query, but counts only sockets tagged with the given TrafficStats tag.
    */
   public static TxRxBytes getPackageTagTxRxBytesMobile(Context context, NetworkStatsManager networkStatsManager, int uid, int tag, long start, long end) {
      return getBytesForQuery(() -> networkStatsManager.queryDetailsForUidTag(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context, ConnectivityManager.TYPE_MOBILE), start, end, uid, tag));
   }

   public static TxRxBytes getPackageTagTxRxBytesWifi(NetworkStatsManager networkStatsManager, int uid, int tag, long start, long end) {
      return getBytesForQuery(() -> networkStatsManager.queryDetailsForUidTag(ConnectivityManager.TYPE_WIFI, "", start, end, uid, tag));
   }

   public static NetworkStatsManager getNetworkStatsService(Context context) {
      return (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
   }

   /**
    * Looks up the uid of the package named by the literal below through the app's PackageManager.
    * It returns -1 when that package is not found, so callers should check the result before
    * querying stats with it.
    */
   public static int getPackageUid(Context context) {
      final PackageManager packageManager = context.getApplicationContext().getPackageManager();
      try {
         final PackageInfo packageInfo = UtilsKt.getPackageInfo(packageManager, "cz.ralranor.wdfleet3d", PackageManager.GET_META_DATA);
         return packageInfo.applicationInfo.uid;
      } catch (PackageManager.NameNotFoundException ignored) {
         return -1;
      }
   }

   /**
    * Decides usage access from the OPSTR_GET_USAGE_STATS app op for this process's uid and
    * package. MODE_ALLOWED grants access, MODE_DEFAULT defers to the PACKAGE_USAGE_STATS
    * permission check, and any other mode, or a missing AppOpsManager, denies it.
    */
   public static boolean hasPermissionToReadNetworkHistory(Context context) {
      final Context appContext = context.getApplicationContext();
      final AppOpsManager appOps = (AppOpsManager) appContext.getSystemService(Context.APP_OPS_SERVICE);
      if (appOps == null) {
         return false;
      }

      final int mode;
      // From Android Q the code uses unsafeCheckOpNoThrow, and before that checkOpNoThrow. Both
      // return the mode instead of throwing when the op is denied.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), appContext.getPackageName());
      } else {
         mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), appContext.getPackageName());
      }

      final boolean granted;
      // Below M the permission is treated as not granted, so on those releases a MODE_DEFAULT op
      // denies access.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         granted = appContext.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
      } else {
         granted = false;
      }
      Timber.v("OPSTR_GET_USAGE_STATS -> mode %s, granted %s", mode, granted);

      if (mode == AppOpsManager.MODE_DEFAULT) {
         // default mode falls back to the permission grant
         return granted;
      }
      return (mode == AppOpsManager.MODE_ALLOWED);
   }

   /**
    * Returns true at once when access is already held. Otherwise it calls
    * startWatchingAppUsageStats and notifyUsageStatsPermission on the component's
    * PermissionWatcher and returns false, so every call made without access repeats both steps.
    */
   public static boolean checkPermissionToReadNetworkHistory(Context context) {
      if (hasPermissionToReadNetworkHistory(context)) {
         return true;
      }

      final PermissionWatcher permissionWatcher = FleetApp.getComponent(context).permissionWatcher();
      permissionWatcher.startWatchingAppUsageStats();
      permissionWatcher.notifyUsageStatsPermission();
      return false;
   }

   /**
    * Opens the system usage-access settings screen. The outcome returns to the activity under
    * requestCode, after which hasPermissionToReadNetworkHistory can be checked again.
    */
   public static void requestReadNetworkHistoryAccess(Activity activity, int requestCode) {
      activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
   }

   /**
    * Returns true when ProviderInstaller completes, and false after logging when Play services is
    * missing or needs repair. The call blocks the calling thread while the provider installs.
    */
   public static boolean updateSecurityProvider(Context context) {
      try {
         ProviderInstaller.installIfNeeded(context);
         return true;
      } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
         Timber.e(e);
         return false;
      }
   }

}
