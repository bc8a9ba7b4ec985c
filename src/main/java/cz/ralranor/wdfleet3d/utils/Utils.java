/*
 * Static helpers for the app: menu section icons and headings, string padding, file and archive
 * handling, network and storage queries, theme choice, and the startup path that migrates old
 * preferences, processes version upgrades and schedules background work. The route, work-log,
 * crossing-route and activity helpers share state kept in LoggedPref, such as the active route id,
 * the last activity of each driver and the last work-log entry. Each of them writes that state and
 * sends a portal message through WebService, so whether a pref is written before or after a send
 * decides what the message contains. Logout runs its cleanup through the RxJava helpers here, on
 * the io scheduler with results delivered on the main thread, and then restarts into the splash
 * screen. The storage helpers classify the app's external files directories as primary storage or
 * SD card by comparing their root paths.
 */
package cz.ralranor.wdfleet3d.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobScheduler;
import android.app.usage.StorageStatsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.SingleSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.phrase.Phrase;

import cz.ralranor.wdfleet3d.BuildConfig;
import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.FleetComponent;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.model.AetrItem;
import cz.ralranor.wdfleet3d.model.enums.EAetr;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.notifications.RunnableToast;
import cz.ralranor.wdfleet3d.services.BleServiceLe;
import cz.ralranor.wdfleet3d.services.LocationService;
import cz.ralranor.wdfleet3d.services.ManualDownloadService;
import cz.ralranor.wdfleet3d.services.OfflineSenderService;
import cz.ralranor.wdfleet3d.services.PrintService;
import cz.ralranor.wdfleet3d.services.Brilabex3DHelperService;
import cz.ralranor.wdfleet3d.services.backup.BackupManager;
import cz.ralranor.wdfleet3d.services.backup.EBackupType;
import cz.ralranor.wdfleet3d.services.job.FileDownloadService;
import cz.ralranor.wdfleet3d.services.work.BackupWork;
import cz.ralranor.wdfleet3d.services.work.BleScanRegistrarWork;
import cz.ralranor.wdfleet3d.services.work.GetDataRegistrarWork;
import cz.ralranor.wdfleet3d.services.work.MapsMd5Work;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.db.DbUtils;
import cz.ralranor.wdfleet3d.storage.memory.EtaRepository;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.storage.pref.Preference;
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity;
import cz.ralranor.wdfleet3d.ui.activities.SplashActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;

import io.objectbox.Box;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import kotlin.text.Regex;

import timber.log.Timber;

/**
 * Abstract, so Utils itself is never instantiated; everything Utils declares directly is static,
 * apart from the nested value class.
 */
public abstract class Utils {
    
    /**
     * Display density cache for dip2px; -1 means it has not been read yet. Once set, it is reused
     * for every later call whatever context is passed.
     */
    private static float DIP_SCALE = -1;
    
    /**
     * Value holder that getActivityDescription fills with the last activity's name, how long ago
     * it started and its start time; all three fields stay null when no activity is recorded.
     */
    public static class ActivityDescription {
        
        private String mName;
    
        private String mPeriod;
    
        private String mTime;
    
        public String getName() {
            return mName;
        }
    
        public void setName(String name) {
            mName = name;
        }
    
        public void setPeriod(String period) {
            mPeriod = period;
        }
    
        public String getTime() {
            return mTime;
        }
    
        public void setTime(String time) {
            mTime = time;
        }
    
        /**
         * Builds "name (period)" through a Phrase template, so "Driving" and "2 h" give "Driving
         * (2 h)". If either part is null it returns null, which is what an empty description
         * yields.
         */
        public String getNamePeriod() {
            if(mName != null && mPeriod != null) {
                return Phrase.from("{name} ({period})").put("name", mName).put("period", mPeriod).format().toString();
            } else {
                return null;
            }
        }
    }
    
    /**
     * Menu section id to drawable resource id. It stays null until getsSectionIconMap first builds
     * it, and the same instance is shared afterwards.
     */
    @SuppressLint({"UseSparseArrays", "ResourceType"})
    @SuppressWarnings("ResourceType")
    private static SparseIntArray sSectionIconMap;
    
    @SuppressWarnings("ResourceType")
    public static SparseIntArray getsSectionIconMap() {
        // Built on first access, so the map exists before it is returned to any caller.
        if(sSectionIconMap == null) {
            constructSectionIconMap();
        }
        
        return sSectionIconMap;
    }
    
    @SuppressWarnings("ResourceType")
    private static void constructSectionIconMap() {
        // Ids 1–9, 12, 13 and 15–18 get icons, while ids such as 10, 11 and 14 have no entry, so
        // SparseIntArray.get returns 0 for them. The keys match constructSectionHeadingMap one for
        // one, so each section with an icon also has a heading.
        sSectionIconMap = new SparseIntArray();
        sSectionIconMap.put(16, R.drawable.ic_active_route);
        sSectionIconMap.put(1, R.drawable.ic_routes);
        sSectionIconMap.put(2, R.drawable.ic_messages);
        sSectionIconMap.put(3, R.drawable.ic_car_costs);
        sSectionIconMap.put(4, R.drawable.ic_activities);
        sSectionIconMap.put(5, R.drawable.ic_tacho_summary);
        sSectionIconMap.put(6, R.drawable.ic_image);
        sSectionIconMap.put(7, R.drawable.ic_navigation);
        sSectionIconMap.put(8, R.drawable.ic_accessories);
        sSectionIconMap.put(9, R.drawable.ic_tank_rules);
        sSectionIconMap.put(12, R.drawable.ic_settings);
        sSectionIconMap.put(13, R.drawable.ic_work_log);
        sSectionIconMap.put(15, R.drawable.ic_print);
        sSectionIconMap.put(17, R.drawable.ic_perfect_drive);
        sSectionIconMap.put(18, R.drawable.ic_tires_pressure);
    }
    
    
    /**
     * Menu section id to heading string resource id, built lazily by either getsSectionHeadingMap
     * or getSectionHeadingResId.
     */
    @SuppressLint({"UseSparseArrays", "ResourceType"})
    @SuppressWarnings("ResourceType")
    private static SparseIntArray sSectionHeadingMap;
    
    @SuppressWarnings("ResourceType")
    public static SparseIntArray getsSectionHeadingMap() {
        if(sSectionHeadingMap == null){
            constructSectionHeadingMap();
        }
    
        return sSectionHeadingMap;
    }
    
    /**
     * Builds the map on first use if needed and looks the id up. An id without an entry, such as
     * 10, yields 0, which is not a usable resource id, so callers should pass only ids present in
     * the map.
     */
    @SuppressWarnings("ResourceType")
    public static int getSectionHeadingResId(int menuSectionId) {
        if(sSectionHeadingMap == null){
            constructSectionHeadingMap();
        }
        
        return sSectionHeadingMap.get(menuSectionId);
    }
    
    private static void constructSectionHeadingMap() {
        sSectionHeadingMap = new SparseIntArray();
        sSectionHeadingMap.put(16, R.string.menu_section_active_route);
        sSectionHeadingMap.put(1, R.string.menu_section_routes);
        sSectionHeadingMap.put(2, R.string.menu_section_messages);
        sSectionHeadingMap.put(3, R.string.menu_section_car_costs);
        sSectionHeadingMap.put(4, R.string.menu_section_activities);
        sSectionHeadingMap.put(5, R.string.menu_section_tacho_summary);
        sSectionHeadingMap.put(6, R.string.menu_section_images);
        sSectionHeadingMap.put(7, R.string.menu_section_navigation);
        sSectionHeadingMap.put(8, R.string.menu_section_accessories);
        sSectionHeadingMap.put(9, R.string.menu_section_tank_rules);
        sSectionHeadingMap.put(12, R.string.menu_section_settings);
        sSectionHeadingMap.put(13, R.string.menu_section_worklog);
        sSectionHeadingMap.put(15, R.string.menu_section_print);
        sSectionHeadingMap.put(17, R.string.menu_section_perfect_drive);
        sSectionHeadingMap.put(18, R.string.menu_section_tire_pressure);
    }
    
    public static void startProgress(ImageView progressImageView) {
        startProgress(progressImageView, View.VISIBLE);
    }
    
    /**
     * Applies the visibility and then starts the drawable's frame animation. The view's drawable
     * must be an AnimationDrawable, otherwise the cast throws ClassCastException. A null view is
     * ignored, so callers may pass a view that was never found.
     */
    public static void startProgress(ImageView progressImageView, int visibility){
        if (progressImageView != null) {
            progressImageView.setVisibility(visibility);
            ((AnimationDrawable)progressImageView.getDrawable()).start();
        }
    }
    
    /**
     * Counterpart of startProgress: applies the visibility and stops the AnimationDrawable. The
     * one-argument overload hides the view with GONE, so it frees its layout space instead of just
     * becoming invisible.
     */
    public static void stopProgress(ImageView progressImageView, int visibility) {
        if (progressImageView != null) {
            progressImageView.setVisibility(visibility);
            ((AnimationDrawable)progressImageView.getDrawable()).stop();
        }
    }
    
    public static void stopProgress(ImageView progressImageView) {
        stopProgress(progressImageView, View.GONE);
    }
    
    /**
     * Pads on the left with a single character up to size. Example: "7", size 3 and '0' give pads
     * = 2, so the result is "007". A null input returns null, and a string already at least size
     * long is returned unchanged.
     */
    public static String leftPad(String str, int size, char padChar) {
        if (str == null) {
            return null;
        }
        
        int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        
        // Above PAD_LIMIT the call goes to the String overload. That overload takes its
        // one-character shortcut only up to the same limit, so it fills its own char array and
        // never calls back here, which avoids endless recursion.
        if (pads > PAD_LIMIT) {
            return leftPad(str, size, String.valueOf(padChar));
        }
        
        return repeat(padChar, pads).concat(str);
    }
    
    /**
     * Pads on the left by repeating padStr, cutting the last repeat short if needed. A null or
     * empty pad string is replaced by a single space, and a null input returns null.
     */
    public static String leftPad(String str, int size, String padStr) {
        if (str == null) {
            return null;
        }
        
        if (TextUtils.isEmpty(padStr)) {
            padStr = " ";
        }
        
        int padLen = padStr.length();
        int strLen = str.length();
        int pads = size - strLen;
        
        if (pads <= 0) {
            return str; // returns original String when possible
        } else if (padLen == 1 && pads <= PAD_LIMIT) {
            return leftPad(str, size, padStr.charAt(0));
        } else if (pads == padLen) {
            return padStr.concat(str);
        } else if (pads < padLen) {
            return padStr.substring(0, pads).concat(str);
        } else {
            // The pad string is cycled with i % padLen. Example: "ab", size 7, "xyz" give pads =
            // 5, so the padding is x,y,z,x,y and the result is "xyzxyab".
            char[] padding = new char[pads];
            char[] padChars = padStr.toCharArray();
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % padLen];
            }
            return new String(padding).concat(str);
        }
    }
    
    /**
     * Largest padding that the char overload builds through repeat; longer padding is produced by
     * the String overload's array loop.
     */
    private static final int PAD_LIMIT = 8192;
    
    /**
     * Returns ch repeated the given number of times; 0 gives "", and a negative count throws
     * NegativeArraySizeException when the array is created. The leftPad callers only reach this
     * with a positive count.
     */
    public static String repeat(char ch, int repeat) {
        char[] buf = new char[repeat];
        
        for (int i = repeat - 1; i >= 0; i--) {
            buf[i] = ch;
        }
        
        return new String(buf);
    }
    
    /**
     * Resolves the file inside the app directory given by FileUtils.getWdFleetDir and delegates to
     * the three-argument overload.
     */
    public static Intent getLaunchIntentForFilename(Context context, String filename) {
        File filePath = FileUtils.getWdFleetDir(context);
        return getLaunchIntentForFilename(context, filename, filePath);
    }
    
    /**
     * Builds an ACTION_VIEW intent for a file in filePath, with read permission granted on its
     * content Uri. It returns null for any extension outside pdf, jpg, jpeg, png, gif, doc, docx,
     * xls and xlsx, so callers must check for null before launching.
     */
    public static Intent getLaunchIntentForFilename(Context context, String filename, File filePath) {
        Intent intent = null;
        String type = null;
        
        // Takes the text after the last dot and lower-cases it, so "Report.PDF" gives "pdf". A
        // name without a dot has lastIndexOf -1, so the whole name becomes the extension and
        // usually maps to no type.
        String extension = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
        switch (extension) {
        case "pdf":
            type = "application/pdf";
            break;
        case "jpg":
        case "jpeg":
        case "png":
        case "gif":
            type = "image/*";
            break;
        case "doc":
        case "docx":
            type = "application/msword";
            break;
        case "xls":
        case "xlsx":
            type = "application/vnd.ms-excel";
            break;
        }
        
        // The Uri comes from ActivityUtils.getUriFromFile, and read access is granted on the
        // intent for that Uri before the data and MIME type are set on it.
        if (type != null) {
            intent = new Intent(Intent.ACTION_VIEW);
            
            File file = new File(filePath, filename);
            Uri uri = ActivityUtils.getUriFromFile(context, file);
    
            ActivityUtils.grantPermissionRead(context, intent, uri);
            
            intent.setDataAndType(uri, type);
        }
        
        return intent;
    }
    
    /**
     * Converts dp to pixels with rounding to nearest: dp 10 at density 2.0 gives (int)(20 + 0.5) =
     * 20, and dp 3 at density 1.5 gives (int)(4.5 + 0.5) = 5. The density is read from the first
     * context passed and then cached in DIP_SCALE.
     */
    public static int dip2px(int dpValue, Context context) {
        if(DIP_SCALE == -1) {
            DIP_SCALE = context.getResources().getDisplayMetrics().density;
        }
        
        return (int) (dpValue * DIP_SCALE + 0.5f);
    }
    
    /**
     * Gzips one file into another in 1024-byte chunks; both streams are closed by
     * try-with-resources. An IOException is only logged, so the caller gets no signal of failure,
     * and the output file may be left partly written.
     */
    public static void gzipIt(File inputFilePath, File outputFilePath) {

        byte[] buffer = new byte[1024];

        try (GZIPOutputStream gzos = new GZIPOutputStream(new FileOutputStream(outputFilePath));
             FileInputStream in = new FileInputStream(inputFilePath)) {

            int len;

            // read returns -1 at end of stream, so the loop ends there; only the len bytes
            // actually read are written from the buffer.
            while ((len = in.read(buffer)) > 0) {
                gzos.write(buffer, 0, len);
            }

            // finish flushes the remaining compressed data and the gzip trailer into the output
            // stream before the resources are closed.
            gzos.finish();

        } catch(IOException e){
            Timber.w(e, "gzip log");
        }
    }
    
    public static void zipIt(File inputFilePath, File outputFilePath) {
        zipIt(inputFilePath, outputFilePath, null);
    }
    
    /**
     * Archives a directory through Zipper.zipDir using absolute paths; filterRegex is passed
     * through as given, and the two-argument overload passes null. Any exception is logged and
     * swallowed.
     */
    public static void zipIt(File inputFilePath, File outputFilePath, Regex filterRegex) {
        try {
            Zipper.zipDir(inputFilePath.getAbsolutePath(),outputFilePath.getAbsolutePath(), filterRegex);
        } catch (Exception e) {
            Timber.w(e,"zip log");
        }
    }
    
    /**
     * Reports whether the active network can reach the internet. On Android M and later it checks
     * the INTERNET capability of the active network; on older versions it accepts any active
     * network that is connected or still connecting. With no ConnectivityManager it returns false.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    return hasInternetCapability(cm.getNetworkCapabilities(cm.getActiveNetwork()));
                } catch (SecurityException ex) {
                    return true;
                }
            } else {
                NetworkInfo wifiInfo = cm.getActiveNetworkInfo();
                return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
            }
        }
    
        return false;
    }
    
    /**
     * True only for non-null capabilities that include NET_CAPABILITY_INTERNET, so a null active
     * network or null capabilities count as offline.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    public static boolean hasInternetCapability(@Nullable NetworkCapabilities capabilities) {
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
    
    /**
     * Returns the active NetworkInfo, or null when the ConnectivityManager is unavailable or there
     * is no active network.
     */
    @Nullable
    static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            return cm.getActiveNetworkInfo();
        }
    
        return null;
    }
    
    /**
     * True when the active network's type is Wi-Fi; this check does not look at the connection
     * state.
     */
    public static boolean isWifiAvailable(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
    
    /**
     * Masks the night bits out of the configuration's uiMode and compares them with
     * UI_MODE_NIGHT_YES, so this follows the system-wide dark setting.
     */
    private static boolean isNightModeSystem(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
    
    private static boolean isNightMode(Context context) {
        return isNightModeSystem(context);
    }
    
    /**
     * Reads the isNightModeTheme attribute from the context's current theme, so it reflects the
     * theme actually applied rather than the stored preference.
     */
    public static boolean isNightModeTheme(Context context) {
        return UtilsKt.getThemeBool(context, R.attr.isNightModeTheme);
    }
    
    /**
     * Resolves the theme for the given mode through getThemeResId and checks whether it is the
     * night style.
     */
    public static boolean isNightModeFromTheme(Context context, int nightMode) {
        return getThemeResId(context, nightMode) == R.style.AppTheme_NightMode;
    }
    
    /**
     * Night mode option to theme style: 0 gives the day theme and 1 the night theme. Any other
     * value, for example 2, follows the system dark setting through isNightMode.
     */
    public static int getThemeResId(Context context, int nightMode) {
        switch (nightMode) {
        case 0:
            return R.style.AppTheme_DayMode;
        case 1:
            return R.style.AppTheme_NightMode;
        default:
            return isNightMode(context) ? R.style.AppTheme_NightMode : R.style.AppTheme_DayMode;
        }
    }
    
    /**
     * On Android P and later, sets the AppCompat default night mode to follow the system; on older
     * versions it passes 0.
     */
    @SuppressWarnings("deprecation")
    private static void setSystemNightMode(int selectedMode) {
        int mode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        AppCompatDelegate.setDefaultNightMode(mode);
    }
    
    /**
     * Reads the stored night mode option, sets the AppCompat default, applies the matching theme
     * to the context and returns the theme's resource id. A theme set on a context only affects
     * views inflated after the call, so this has to run before the layout is inflated.
     */
    public static int setThemeMode(Context context, PersistentPref persistentPref) {
        int selectedMode = persistentPref.nightModes();
        setSystemNightMode(selectedMode);
        int themeRes = getThemeResId(context, selectedMode);
        context.setTheme(themeRes);
        
        return themeRes;
    }
    
    /**
     * Label for the same option values that getThemeResId uses: 0 is "no", 1 is "yes", and
     * anything else is the literal "Auto", which is not localised.
     */
    public static String nightModeString(Context context, int nightModeOption) {
        switch (nightModeOption) {
        case 0:
            return context.getString(R.string.no);
        case 1:
            return context.getString(R.string.yes);
        default:
            return "Auto";
        }
    }
    
    /**
     * Looks the package up through UtilsKt.getPackageInfo with flag 1; NameNotFoundException means
     * it is not installed, and the method returns false.
     */
    public static boolean isApplicationInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            UtilsKt.getPackageInfo(packageManager, packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Version code of this app, read from its package info; if the lookup fails, the failure is
     * logged and 3 is returned.
     */
    public static int getVersionCode(Context context) {
        try {
            return UtilsKt.getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            Timber.w(exception, "cant get application code");
        }
        return 3;
    }
    
    /**
     * Version name of this app; "unread" is returned if the package lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            return UtilsKt.getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            Timber.w(exception, "cant get application name");
        }
        return "unread";
    }
    
    
    /**
     * Formats a fixed millisecond timestamp, taken in the TimeUtils Prague zone, with the caller's
     * formatter. Any exception, for example from a formatter that needs fields the value lacks, is
     * logged and "" is returned.
     */
    public static String getBuildTime(DateTimeFormatter format) {
        try {
            return TimeUtils.ofMillis(1706012906624L, TimeUtils.ZONE_ID_PRAGUE).format(format);
        } catch (Exception exception) {
            Timber.w(exception, "cant get build time");
        }
        return "";
    }
    
    
    
    /**
     * Gate for every Firebase Analytics event sent from this class; the value comes from
     * BuildConfig.
     */
    public static boolean isCrashAnalyticsAllowed() {
        return BuildConfig.enableCrashlytics;
    }
    
    /**
     * Startup initialisation. It logs a base_init analytics event with the build time and total
     * RAM when allowed, migrates old preferences, handles version upgrades, applies the debug
     * setting, manages log-file rotation and schedules backup and map MD5 work.
     */
    public static void baseInit(Context context, PersistentPref persistentPref, LoggedPref loggedPref) {
        if(isCrashAnalyticsAllowed()) {
            Bundle bundle = new Bundle();
            bundle.putString("build_time", "BUILD" + Utils.getBuildTime(TimeUtils.SHORT_DATE_TIME_FORMATTER));
            bundle.putLong("ram", Utils.getTotalMemory(context));
            FleetApp.getFirebaseAnalytics(context).logEvent("base_init", bundle);
        }
        
        // Migration must come before upgrades. Migration copies have_downloaded_data from the old
        // store, and processUpgrades then resets haveDownloadedData to false on a version change;
        // in the reverse order the old value would overwrite the reset.
        migratePreferences(context, loggedPref, persistentPref);
        processUpgrades(context, loggedPref, persistentPref);
        
        initDebug(persistentPref);
        
        // -1 marks a log start time that was never recorded, so it is initialised to now and later
        // age checks have a real value to compare against.
        if(persistentPref.logToFileMillis() == -1){
            persistentPref.logToFileMillis(TimeUtils.getNowLocalDateTimeMillis());
        }
        
        if(persistentPref.logToFile()) {
            // Age of the current log in days. For example, logging started 10 days ago gives
            // dateDiff = 10, which is more than 7, so FleetApp.restartLogging is called; at
            // exactly 7 days nothing happens.
            long dateDiff = TimeUtils.numDaysFrom(TimeUtils.ofMillis(persistentPref.logToFileMillis(), TimeUtils.tzprg()), TimeUtils.getNowLocalDateTime());
            if(dateDiff > 7) {
                FleetApp fleetApp = (FleetApp) context.getApplicationContext();
                fleetApp.restartLogging();
            }
        }
        
        // Schedules or cancels the periodic backup work according to the stored internal-backup
        // flag.
        BackupWork.scheduleOrCancel(context, loggedPref.backupInternal());
        
        MapsMd5Work.schedulePeriodicWork(context);
    }
    
    /**
     * Debug mode forces logInProduction on. Turning debug mode off does not switch it back,
     * because nothing here clears it.
     */
    public static void initDebug(PersistentPref persistentPref){
        if (persistentPref.debugMode()) {
            persistentPref.logInProduction(true);
        }
    }
    
    /**
     * Runs when the stored initialised version is -1, which means never set, or below 5120, and
     * always stores 5120 at the end, so the upgrade branch runs at most once per version change.
     */
    private static void processUpgrades(Context context, LoggedPref loggedPref, PersistentPref persistentPref) {
        int initVersion = persistentPref.initialisedVersion();
        // Example: stored 28 enters the branch, converts the night mode and takes an upgrade
        // backup; stored -1 only resets haveDownloadedData, since there is nothing to back up;
        // stored 5120 or more skips the branch.
        if(initVersion == -1 || 5120 > initVersion) {
            
            Timber.i("App Version is updated from %d to %d", initVersion, 5120);
            
            loggedPref.haveDownloadedData(false);
            
            if(initVersion != -1) {
                
                // Versions below 29 kept night mode as a boolean; it is converted to the option
                // values getThemeResId uses, 1 for night and 0 for day.
                if(initVersion < 29) {
                    persistentPref.nightModes(persistentPref.nightMode() ? 1 : 0);
                }
                
                // Exports an UPGRADE backup synchronously on the calling thread. When a file is
                // produced, its name is stored so the backup can be found for restore after the
                // upgrade; a null result stores nothing.
                File fileBackup = FleetApp.getComponent(context).backupManager().exportBackupBlocking(EBackupType.UPGRADE, false);
    
                if (fileBackup != null) {
                    loggedPref.backupNameForRestoreAfterUpgrade(fileBackup.getName());
                }
            }
        }
        
        persistentPref.initialisedVersion(5120);
    }
    
    /**
     * Overwrites the file with text (append is false) using the platform default charset; write
     * errors are only logged.
     */
    public static void saveToFile(File file, String text) {
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file, false))) {
            bw.write(text);
            bw.flush();
        } catch (IOException e) {
            Timber.w(e,"Can't write content to file");
        }
    }
    
    /**
     * One-time copy of the old single SharedPreferences store into LoggedPref and PersistentPref,
     * guarded by migratedPref. When the old store is empty, only LoggedPref defaults are
     * initialised.
     */
    @SuppressWarnings("deprecation")
    private static void migratePreferences(Context context, LoggedPref loggedPref, PersistentPref persistentPref) {
        if (!persistentPref.migratedPref()) {
            Preference preference = Preference.getInstance(context);
            SharedPreferences prefs = preference.getPrefs();
            
            int oldPrefSize = prefs.getAll().size();
            if (oldPrefSize > 0) {
                // Defaults are set first, so any LoggedPref key not copied below still gets a
                // defined value.
                loggedPref.initDefaults();
                loggedPref.rememberLogin(preference.getBooleanOrFalse("remember_login"));
                loggedPref.loggedCompany(preference.getStringOrEmpty("logged_company"));
                loggedPref.loggedUsername(preference.getStringOrEmpty("logged_username"));
                loggedPref.loggedPassword(preference.getStringOrEmpty("logged_password"));
                loggedPref.activeCarId(preference.getIntOrZero("active_car_id"));
                loggedPref.activeCarName(preference.getStringOrEmpty("active_car_name"));
                loggedPref.activeDriver1Id(preference.getIntOrZero("active_driver_1_id"));
                loggedPref.activeDriver1Name(preference.getStringOrEmpty("active_driver_1_name"));
                loggedPref.activeDriver2Id(preference.getIntOrZero("active_driver_2_id"));
                loggedPref.activeDriver2Name(preference.getStringOrEmpty("active_driver_2_name"));
                loggedPref.activeRouteId(preference.getIntOrZero("active_route_id"));
                // Last activity codes are read with a default of -1 rather than 0. -1 is the "no
                // activity" value that getActivityDescription and sendWorkLogState use, while 0 is
                // a valid standard activity type.
                loggedPref.lastActivityTypeOrId(prefs.getInt("last_activity_code", -1));
                loggedPref.lastActivityIsCustom(preference.getBooleanOrFalse("last_activity_type"));
                loggedPref.lastActivityTimestamp(preference.getLongOrZero("last_activity_timestamp"));
                loggedPref.lastActivityTypeOrId2(prefs.getInt("last_activity_code_2", -1));
                loggedPref.lastActivityIsCustom2(preference.getBooleanOrFalse("last_activity_type_2"));
                loggedPref.lastActivityTimestamp2(preference.getLongOrZero("last_activity_timestamp_2"));
                loggedPref.lastWorklogType(preference.getIntOrZero("last_startstop_type"));
                loggedPref.lastWorklogTimestamp(preference.getLongOrZero("last_startstop_timestamp"));
                
                loggedPref.haveDownloadedData(preference.getBooleanOrFalse("have_downloaded_data"));
                loggedPref.accessoriesLastSelectedTrailer(preference.getStringOrEmpty("accessories_last_selected_trailer"));
                loggedPref.accessoriesLastSelectedContainer(preference.getStringOrEmpty("accessories_last_selected_container"));
                loggedPref.accessoriesTrailerLastState(preference.getIntOrZero("accessories_trailer_last_state_2"));
                loggedPref.accessoriesContainerLastState(preference.getIntOrZero("accessories_container_last_state_2"));
                loggedPref.currentImageTimestamp(preference.getLongOrZero("current_photo_date"));
                loggedPref.currentTkm2(preference.getFloatOrZero("current_tkm2"));
                loggedPref.getSettingsFromServer(preference.getBooleanOrFalse("get_settings_from_server"));
                loggedPref.pinSettings(preference.getStringOrEmpty("pin_settings"));
                loggedPref.tankRulesLastComputeTimestamp(preference.getLongOrZero("tank_rules_last_compute"));
                loggedPref.tankRulesLastUpdateTimestamp(preference.getLongOrZero("tank_rules_last_update"));
                loggedPref.tachographDriver1Speed(preference.getFloatOrZero("tachograph_driver_speed"));
                loggedPref.tachographDriver2Speed(preference.getFloatOrZero("tachograph_driver_2_speed"));
            
                loggedPref.getDataFileType(preference.getBooleanOrFalse("get_data_file_type"));
                loggedPref.getDataUserMess(preference.getBooleanOrFalse("get_data_user_mess"));
                loggedPref.getDataAetrMess(preference.getBooleanOrFalse("get_data_aetr_mess"));
                loggedPref.getDataTankRules(preference.getBooleanOrFalse("get_data_tank_rules"));
                loggedPref.getDataDriversList(preference.getBooleanOrFalse("get_data_drivers_list"));
                loggedPref.getDataCarCosts(preference.getBooleanOrFalse("get_data_car_costs"));
                loggedPref.getDataCarsIdPosition(preference.getBooleanOrFalse("get_data_cars_id_position"));
                loggedPref.getWdFleetData(preference.getBooleanOrFalse("get_wdfleet_data"));
                loggedPref.getDataIdgcm(preference.getBooleanOrFalse("get_data_idgcm"));
                loggedPref.getDataMobileApp(preference.getBooleanOrFalse("get_data_getmobileapp"));
                
                persistentPref.showAllRoutes(preference.getBooleanOrFalse("show_all_routes"));
                persistentPref.notifyTankRules(preference.getBooleanOrFalse("notify_tank_rules"));
                persistentPref.tankRulesNearDistance(preference.getIntOrZero("tank_rules_near_distance"));
                persistentPref.navigation(preference.getIntOrZero("navigation"));
                persistentPref.vat(preference.getFloatOrZero("vat"));
                persistentPref.tankRulesFilterToFull(preference.getBooleanOrFalse("tank_rules_filter_do_plna"));
                persistentPref.tankRulesFilterToRouteEnd(preference.getBooleanOrFalse("tank_rules_filter_na_dojeti"));
                persistentPref.tankRulesFilterForbidden(preference.getBooleanOrFalse("tank_rules_filter_zakazana"));
                persistentPref.accessoriesTrailerEnabled(preference.getBooleanOrFalse("accessories_enabled_trailer"));
                persistentPref.accessoriesContainerEnabled(preference.getBooleanOrFalse("accessories_enabled_container"));
                persistentPref.nearDistance(preference.getIntOrZero("near_distance"));
                persistentPref.activated(preference.getBooleanOrFalse("activated"));
                persistentPref.activateCode(preference.getStringOrEmpty("activate_code"));
                persistentPref.tone(preference.getIntOrZero("current_tone"));
                // get_settings_from_server is copied into both LoggedPref and PersistentPref, so
                // both stores start with the same value.
                persistentPref.getSettingsFromServer(preference.getBooleanOrFalse("get_settings_from_server"));
                persistentPref.language(preference.getIntOrZero("language"));
                persistentPref.voice(preference.getIntOrZero("voice"));
                persistentPref.navigationViaPoints(preference.getIntOrZero("brilabex_via_points"));
                persistentPref.testApi(preference.getBooleanOrFalse("test_api"));
                persistentPref.readMessagesConfirm(preference.getBooleanOrFalse("read_messages_confirm"));
                persistentPref.fontSize(preference.getIntOrZero("font_size"));
                persistentPref.showAndGetFutureRoutes(preference.getBooleanOrFalse("update_future_data"));
                persistentPref.scaleImages(preference.getBooleanOrFalse("scale_images"));
                persistentPref.logToFile(preference.getBooleanOrFalse("log_to_file"));
                persistentPref.logNonFatals(preference.getBooleanOrFalse("log_non_fatals2"));
                persistentPref.logInProduction(preference.getBooleanOrFalse("log_in_production"));
                persistentPref.speedRestriction(preference.getIntOrZero("speed_restriction"));
                persistentPref.revRestriction(preference.getIntOrZero("rev_restriction"));
                persistentPref.bleFindAtStart(preference.getBooleanOrFalse("ble_find_at_start"));
                persistentPref.bleFindPeriodically(preference.getBooleanOrFalse("ble_find_periodically"));
                persistentPref.updateDriversByDallas(preference.getBooleanOrFalse("update_drivers_by_dallas"));
                persistentPref.wdFleetDataIntervalSmall(preference.getBooleanOrFalse("get_wdfleet_data_interval_short"));
                persistentPref.hideStandardActivities(preference.getBooleanOrFalse("hide_standard_activities"));
                persistentPref.requireActivityDesc(preference.getBooleanOrFalse("require_activity_desc"));
                persistentPref.debugMode(preference.getBooleanOrFalse("show_debug_messages"));
                persistentPref.printConnectionType(preference.getIntOrZero("print_connection_type"));
                persistentPref.logDataUsage(preference.getBooleanOrFalse("log_data_usage"));
                persistentPref.imagesQuality(preference.getIntOrZero("images_quality"));
                persistentPref.nightModes(preference.getIntOrZero("night_mode"));
                persistentPref.permissionCameraAskedCount(preference.getIntOrZero("permission_camera_asked"));
                persistentPref.permissionLocationAskedCount(preference.getIntOrZero("permission_location_asked"));
                persistentPref.permissionStorageAskedCount(preference.getIntOrZero("permission_storage_asked"));
                persistentPref.permissionPhoneAskedCount(preference.getIntOrZero("permission_phone_asked"));
                persistentPref.restrictedRoutesTimestamp(preference.getLongOrZero("restricted_routes"));
                persistentPref.restrictedTachoSummaryTimestamp(preference.getLongOrZero("restricted_tacho_summary"));
                persistentPref.restrictedTankRulesTimestamp(preference.getLongOrZero("restricted_tank_rules"));
                persistentPref.showSectionRoutes(preference.getBooleanOrFalse("show_section_routes"));
                persistentPref.showSectionActivities(preference.getBooleanOrFalse("show_section_activites"));
                persistentPref.showSectionMessages(preference.getBooleanOrFalse("show_section_messages"));
                persistentPref.showSectionTachoSummary(preference.getBooleanOrFalse("show_section_tacho_summary"));
                persistentPref.showSectionCarCosts(preference.getBooleanOrFalse("show_section_fueling"));
                persistentPref.showSectionImages(preference.getBooleanOrFalse("show_section_photo"));
                persistentPref.showSectionAccessories(preference.getBooleanOrFalse("show_section_accessories"));
                persistentPref.showSectionTankRules(preference.getBooleanOrFalse("show_section_tank_rules"));
                persistentPref.showSectionSettings(preference.getBooleanOrFalse("show_section_settings"));
                persistentPref.showSectionNavigation(preference.getBooleanOrFalse("show_section_navigation"));
                persistentPref.showSectionWorklog(preference.getBooleanOrFalse("show_section_worklog"));
                persistentPref.showSectionDrivingStyle(preference.getBooleanOrFalse("show_section_driving_style"));
                persistentPref.showSectionPrint(preference.getBooleanOrFalse("show_section_print"));
            
                // The flag is written only after every value has been copied, so a crash part-way
                // through reruns the whole migration on the next start.
                persistentPref.migratedPref(true);
            } else {
                loggedPref.initDefaults();
    
                persistentPref.migratedPref(true);
            }
        }
    }
    
    /**
     * The effective activity type for driver 1. Standard activities store their type directly;
     * custom ones store a code, which is mapped through EAetr.findByCode, and -1 is returned when
     * the code has no enum entry.
     */
    public static int getLastActivityType(LoggedPref loggedPref) {
        if(!loggedPref.lastActivityIsCustom()) {
            return loggedPref.lastActivityTypeOrId();
        } else {
            EAetr eAetr = EAetr.findByCode(loggedPref.lastActivityTypeOrId());
            return eAetr == null ? -1 : eAetr.getType();
        }
    }
    
    /**
     * Sends a route start (state 1) or stop (state 2) for routeId to the portal as message type 2,
     * tagged with the active car and driver 1. A null time means now; otherwise the time is
     * converted to GMT before formatting.
     */
    public static void sendRouteState(Context context, WebService webService, LoggedPref loggedPref, boolean start, int routeId, @Nullable ZonedDateTime zonedDateTime) {
        String eventGMTTime;
        double latitude = 0;
        double longitude = 0;
    
        Location location = LocationUtils.getLastKnownGPSLocation(context);
        // A fix is used only when its reported accuracy is under 30 metres; otherwise, or with no
        // fix, 0,0 is sent.
        if (location != null && location.getAccuracy() < 30) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    
        if (zonedDateTime == null) {
            eventGMTTime = TimeUtils.getNowGMTDateTimeAPI();
        } else {
            eventGMTTime = TimeUtils.formatDateTimeApi(zonedDateTime.withZoneSameInstant(TimeUtils.tzgmt()));
        }
        int state = 2;
        if (start) {
            state = 1;
        }
        
        String routeIdString = Integer.toString(routeId);
    
        webService.sendMessageToPortal(loggedPref.activeCarId(), 2, routeIdString, latitude, longitude, state, eventGMTTime, 0, loggedPref.activeDriver1Id(), false, -1);
    }
    
    /**
     * Records the work-log start or stop in LoggedPref (timestamp, and type 1 or 2), then sends a
     * localised explanation for driver 1 using the AETR code of item type 18 (start) or 19 (stop).
     * The explanation names the active route, so the active route id must already hold the route
     * to report when this is called.
     */
    public static void sendWorkLogState(Context context, WebService webService, DatabaseMain databaseMain, LoggedPref loggedPref, boolean start, String mess, @Nullable ZonedDateTime zonedDateTime) {
        String eventGMTTime;
        ZonedDateTime time;
        if (zonedDateTime == null) {
            time = TimeUtils.getNowLocalDateTime();
            eventGMTTime = TimeUtils.getNowGMTDateTimeAPI();
        } else {
            time = zonedDateTime;
            eventGMTTime = TimeUtils.formatDateTimeApi(zonedDateTime.withZoneSameInstant(TimeUtils.tzgmt()));
        }
    
        loggedPref.lastWorklogTimestamp(time.toInstant().toEpochMilli());
        loggedPref.lastWorklogType(start ? 1 : 2);
    
        double latitude = 0;
        double longitude = 0;
    
        Location location = LocationUtils.getLastKnownGPSLocation(context);
        if (location != null && location.getAccuracy() < 30) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    
        // getRouteName returns null when no route is active and the database may return an empty
        // name; the two cases get different localised placeholders.
        String routeName = getRouteName(databaseMain, loggedPref);
        if (routeName == null) {
            routeName =  LocalizationUtils.getStringAllowedForApi(context, R.string.aetr_change_message_description_no_route);
        } else if (routeName.isEmpty()) {
            routeName = LocalizationUtils.getStringAllowedForApi(context, R.string.unknown_name);
        }
        
        int type = start ? 18 : 19;
    
        AetrItem aetrItem = new AetrItem(type, false);
    
        String activity = LocalizationUtils.getStringAllowedForApi(context, aetrItem.getTitleRes());
        
        String explanation;
        // Without a note, the shorter start template is used (activity and route); with a note,
        // the note is placed between them.
        if (TextUtils.isEmpty(mess)) {
            explanation = LocalizationUtils.getStringAllowedForApi(context, R.string.aetr_change_start_message_description, activity, routeName);
        } else {
            explanation = LocalizationUtils.getStringAllowedForApi(context, R.string.aetr_change_message_description, activity, mess, routeName);
        }
    
        // Stopping the work log also clears the last activity of both drivers to -1 and
        // non-custom, so getActivityDescription then returns an empty description.
        if (!start) { // stop route worklog
            loggedPref.lastActivityTypeOrId(-1);
            loggedPref.lastActivityTypeOrId2(-1);
            loggedPref.lastActivityIsCustom(false);
            loggedPref.lastActivityIsCustom2(false);
        }
        
        int driverId = loggedPref.activeDriver1Id();
        
        webService.sendMessageToPortal(loggedPref.activeCarId(), 1, explanation, latitude, longitude, aetrItem.getCode(), eventGMTTime, 0, driverId, false, -1);
    }
    
    /**
     * Starts a route. The order matters: the active route id is stored before sendWorkLogState so
     * its message names this route, then the first start time is saved, analytics are logged,
     * work-log and route-start messages are sent, and the location service is told to reset its
     * state.
     */
    public static void routeStart(String note, Context context, int routeId, @Nullable ZonedDateTime startTime) {
        PersistentPref persistentPref = FleetApp.getComponent(context).persistentPref();
        LoggedPref loggedPref = FleetApp.getComponent(context).loggedPref();
        DatabaseMain databaseMain = FleetApp.getComponent(context).databaseMain();
        WebService webService = FleetApp.getComponent(context).webService();
    
        UtilsKt.checkReorderingStopsWasUnlocked(routeId, loggedPref, databaseMain);
        
        persistentPref.activeRouteViewType(0);
        loggedPref.activeRouteId(routeId);
    
        // A null start time is saved as now; otherwise the given instant's epoch milliseconds are
        // saved.
        updateRouteFirstStart(databaseMain, routeId, startTime);
        logStartRoute(context, routeId);
        sendWorkLogState(context, webService, databaseMain, loggedPref, true, note, startTime);
        sendRouteState(context, webService, loggedPref, true, routeId, startTime);
        LocationService.sendResetStateCommand(context);
    }
    
    private static void updateRouteFirstStart(DatabaseMain databaseMain, int routeId, @Nullable ZonedDateTime startTime) {
        long startTimeLong;
        if (startTime == null) {
            startTimeLong = TimeUtils.getNowLocalDateTimeMillis();
        } else {
            startTimeLong = startTime.toInstant().toEpochMilli();
        }
    
        databaseMain.routeDao().updateFirstStart(routeId, startTimeLong);
    }
    
    /**
     * Reports the route start as a Firebase LEVEL_START event with the route id as the level name;
     * nothing is sent unless analytics are allowed.
     */
    private static void logStartRoute(Context context, int routeId) {
        if(isCrashAnalyticsAllowed()){
            String uid = Integer.toString(routeId);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.METHOD, "Digits");
            bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, uid);
            FleetApp.getFirebaseAnalytics(context).logEvent(FirebaseAnalytics.Event.LEVEL_START, bundle);
        }
    }
    
    /**
     * Marks a route as accepted, both locally and on the portal, with now or the given time.
     */
    public static void routeAccept(Context context, int routeId, @Nullable ZonedDateTime zonedDateTime) {
        DatabaseMain databaseMain = FleetApp.getComponent(context).databaseMain();
        WebService webService = FleetApp.getComponent(context).webService();
        
        changeAcceptStatusInDb(webService, databaseMain, routeId, true, zonedDateTime);
    }
    
    /**
     * Needs the route's delivery id. When the DAO returns null, nothing is sent or stored and
     * false is returned; otherwise the time is sent, the local accept state is updated and true is
     * returned.
     */
    public static boolean changeAcceptStatusInDb(WebService webService, DatabaseMain databaseMain, int routeId, boolean accept, @Nullable ZonedDateTime zonedDateTime) {
        Integer routeIdDelivery = databaseMain.routeDao().getIdDelivery(routeId);
        if(routeIdDelivery != null) {
            sendSetRouteTime(webService, routeIdDelivery, routeId, accept, zonedDateTime);
            updateAcceptState(databaseMain, routeId, accept);
            return true;
        }
        return false;
    }
    
    /**
     * Stored accept state: 1 for accepted, 2 for refused.
     */
    private static void updateAcceptState(DatabaseMain databaseMain, int routeId, boolean accept) {
        int acceptState = 1; // accepted
        if (!accept) {
            acceptState = 2;
        }
        
        databaseMain.routeDao().updateAcceptState(routeId, acceptState);
    }
    
    /**
     * Sends the accept (field "AccTime") or refusal ("ReTime") time in GMT for the delivery and
     * route; a null time means now.
     */
    private static void sendSetRouteTime(WebService webService, int routeIdDelivery, int routeId, boolean accept, @Nullable ZonedDateTime zonedDateTime) {
        String acceptTime;
        
        if (zonedDateTime == null) {
            acceptTime = TimeUtils.getNowGMTDateTimeAPI();
        } else {
            acceptTime = TimeUtils.formatDateTimeApi(zonedDateTime.withZoneSameInstant(TimeUtils.tzgmt()));
        }
    
        String timeField = "AccTime";
        if (!accept) {
            timeField = "ReTime";
        }
        webService.setRouteTime(Integer.toString(routeIdDelivery), Integer.toString(routeId), timeField, acceptTime, -1);
    }
    
    /**
     * Stops a route. The work-log stop is sent while the active route id is still set, so its
     * message names the route; only after the route-stop message is the active route cleared, then
     * the location service is reset and cached ETAs are dropped.
     */
    public static void routeStop(String note, Context context, int routeId, @Nullable ZonedDateTime zonedDateTime) {
        LoggedPref loggedPref = FleetApp.getComponent(context).loggedPref();
        DatabaseMain databaseMain = FleetApp.getComponent(context).databaseMain();
        WebService webService = FleetApp.getComponent(context).webService();
        EtaRepository etaRepository = FleetApp.getComponent(context).etaRepository();
        
        sendWorkLogState(context, webService, databaseMain, loggedPref, false, note, zonedDateTime);
        
        logStopRoute(context, routeId);
        sendRouteState(context, webService, loggedPref, false, routeId, zonedDateTime);
        changeRouteStatusInactive(loggedPref);
        LocationService.sendResetStateCommand(context);
        etaRepository.clearEta();
    }
    
    /**
     * Reports the route end as a Firebase LEVEL_END event with a fixed score of 100 and success 1,
     * when analytics are allowed.
     */
    private static void logStopRoute(Context context, int routeId) {
        if(isCrashAnalyticsAllowed()){
            String labelUid = Integer.toString(routeId);
            int score = 100;
            long success = 1;
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, labelUid);
            bundle.putInt(FirebaseAnalytics.Param.SCORE, score);
            bundle.putLong(FirebaseAnalytics.Param.SUCCESS, success);
            FleetApp.getFirebaseAnalytics(context).logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
        }
    }
    
    /**
     * 0 is the "no active route" value that getRouteName checks.
     */
    private static void changeRouteStatusInactive(LoggedPref loggedPref) {
        loggedPref.activeRouteId(0);
    }
    
    /**
     * Resolves the services from the app component and delegates to the overload that takes them
     * explicitly.
     */
    public static void crossingRouteStart(Context context, String mess, @Nullable ZonedDateTime zonedDateTime) {
        FleetComponent fleetComponent = FleetApp.getComponent(context);
        LoggedPref loggedPref = fleetComponent.loggedPref();
        crossingRouteStart(context, fleetComponent.webService(), fleetComponent.databaseMain(), loggedPref, mess, zonedDateTime);
    }
    
    /**
     * Starts a work log without changing the active route: sends the work-log start and resets the
     * location service state.
     */
    public static void crossingRouteStart(Context context, WebService webService, DatabaseMain databaseMain, LoggedPref loggedPref, String mess, @Nullable ZonedDateTime zonedDateTime) {
        sendWorkLogState(context, webService, databaseMain, loggedPref, true, mess, zonedDateTime);
    
        LocationService.sendResetStateCommand(context);
    }
    
    /**
     * Resolves the services from the app component and delegates to the explicit overload.
     */
    public static void crossingRouteStop(Context context, String mess, @Nullable ZonedDateTime zonedDateTime) {
        FleetComponent fleetComponent = FleetApp.getComponent(context);
        LoggedPref loggedPref = fleetComponent.loggedPref();
        crossingRouteStop(context, fleetComponent.webService(), fleetComponent.databaseMain(), loggedPref, mess, zonedDateTime);
    }
    
    /**
     * Sends the work-log stop, then a route stop for whatever route id is still active, which may
     * be 0, before clearing it; reversing the order would report route 0.
     */
    public static void crossingRouteStop(Context context, WebService webService, DatabaseMain databaseMain, LoggedPref loggedPref, String mess, @Nullable ZonedDateTime zonedDateTime) {
        sendWorkLogState(context, webService, databaseMain, loggedPref, false, mess, zonedDateTime);
        sendRouteState(context, webService, loggedPref, false, loggedPref.activeRouteId(), zonedDateTime);
        changeRouteStatusInactive(loggedPref);
        LocationService.sendResetStateCommand(context);
    }
    
    /**
     * Records a new activity for driver 1 or 2 and sends it to the portal with the item's code, a
     * localised explanation, the current route and, when accurate enough, the position. Any driver
     * value other than 1 updates driver 2's fields and sends driver 2's id.
     */
    public static void changeAetr(Context context, @Nullable String mess, AetrItem aetrItem, int driver, @Nullable ZonedDateTime zonedDateTime){
        FleetComponent fleetComponent = FleetApp.getComponent(context);
        LoggedPref loggedPref = fleetComponent.loggedPref();
        WebService webService = fleetComponent.webService();
        DatabaseMain databaseMain = fleetComponent.databaseMain();
        
        double latitude = 0;
        double longitude = 0;
    
        Location location = LocationUtils.getLastKnownGPSLocation(context);
        if (location != null && location.getAccuracy() < 30) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        
        // Custom activities are stored by code and standard ones by type; the isCustom flag saved
        // next to the value tells getLastActivityType and getActivityDescription how to read it
        // back.
        int type;
        if(aetrItem.isCustom()) {
            type = aetrItem.getCode();
        } else {
            type = aetrItem.getType();
        }
        
        String activity = "";
    
        // The title is either a string resource or literal text; any other title kind leaves the
        // activity label empty.
        AetrItem.Title aetrTitle = aetrItem.titleText();
        if (aetrTitle instanceof AetrItem.Title.Res) {
            AetrItem.Title.Res titleRes = (AetrItem.Title.Res) aetrTitle;
            activity = LocalizationUtils.getStringAllowedForApi(context, titleRes.getTitleRes());
        } else if (aetrTitle instanceof AetrItem.Title.Text) {
            AetrItem.Title.Text titleText = (AetrItem.Title.Text) aetrTitle;
            activity = titleText.getTitle();
        }
        
        String eventGMTTime;
        ZonedDateTime time;
        if (zonedDateTime == null) {
            time = TimeUtils.getNowLocalDateTime();
            eventGMTTime = TimeUtils.getNowGMTDateTimeAPI();
        } else {
            time = zonedDateTime;
            eventGMTTime = TimeUtils.formatDateTimeApi(zonedDateTime.withZoneSameInstant(TimeUtils.tzgmt()));
        }
        //last activity of one driver for index order
        long newTimestamp = time.toInstant().toEpochMilli();
        // Only the chosen driver's last activity, its timestamp and its custom flag change; the
        // other driver's values stay as they were.
        if(driver == 1) {
            loggedPref.lastActivityTimestamp(newTimestamp);
            loggedPref.lastActivityTypeOrId(type);
            loggedPref.lastActivityIsCustom(aetrItem.isCustom());
        } else {
            loggedPref.lastActivityTimestamp2(newTimestamp);
            loggedPref.lastActivityTypeOrId2(type);
            loggedPref.lastActivityIsCustom2(aetrItem.isCustom());
        }
        
        String explanation;

        // A missing or empty note is replaced by the localised "no extra" text, so the explanation
        // template always gets three arguments.
        if (mess == null || mess.isEmpty()) {
            mess = LocalizationUtils.getStringAllowedForApi(context,  R.string.aetr_change_message_description_no_extra);
        }
    
        String routeName = getRouteName(databaseMain, loggedPref);
        if (routeName == null) {
            routeName =  LocalizationUtils.getStringAllowedForApi(context, R.string.aetr_change_message_description_no_route);
        } else if (routeName.isEmpty()) {
            routeName = LocalizationUtils.getStringAllowedForApi(context, R.string.unknown_name);
        }
    
        explanation = LocalizationUtils.getStringAllowedForApi(context, R.string.aetr_change_message_description, activity, mess, routeName);
    
        int driverId;
        if (driver == 1) {
            driverId = loggedPref.activeDriver1Id();
        } else {
            driverId = loggedPref.activeDriver2Id();
        }
        
        // The second-driver flag is true only when driver is exactly 2, even though any value
        // other than 1 chooses driver 2's id above.
        boolean secondDriverSelected = driver == 2;
        
        webService.sendMessageToPortal(loggedPref.activeCarId(), 1, explanation, latitude, longitude, aetrItem.getCode(), eventGMTTime, 0, driverId, secondDriverSelected, -1);
        // After the message is sent, the location service is told to reset its speed averaging.
        LocationService.sendResetSpeedAveragingCommand(context);
    }
    
    /**
     * Resolves the services from the app component and delegates to the explicit overload.
     */
    public static void sendActionState(Context context, int stopActionId, String mess, @Nullable ZonedDateTime dateTime) {
        FleetComponent fleetComponent = FleetApp.getComponent(context);
        sendActionState(context, fleetComponent.webService(), fleetComponent.databaseMain(), stopActionId, mess, dateTime);
    }
    
    /**
     * Reports a stop action's result text to the portal and marks the action done locally. A null
     * text is sent as "missing text"; id 0 is only logged and nothing is sent or stored.
     */
    public static void sendActionState(Context context, WebService webService, DatabaseMain databaseMain, int stopActionId, String mess, @Nullable ZonedDateTime dateTime){
        if(mess == null) {
            mess = "missing text";
        }
        
        if(stopActionId != 0) {
            String eventGMTTime;
            
            double latitude = 0;
            double longitude = 0;
            // Unlike the route and activity messages, any last-known fix is used here with no
            // accuracy limit; 0,0 is sent only when there is no fix.
            Location location = LocationUtils.getLastKnownGPSLocation(context);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
    
            if (dateTime == null) {
                eventGMTTime = TimeUtils.getNowGMTDateTimeAPI();
            } else {
                eventGMTTime = TimeUtils.formatDateTimeApi(dateTime.withZoneSameInstant(TimeUtils.tzgmt()));
            }

            webService.setRouteStopActionMess(stopActionId, eventGMTTime, latitude, longitude, mess, -1);
            // The action is marked done locally right after the send call is made.
            setActionDone(databaseMain, stopActionId);
        } else {
            Timber.d("sendActionState - missing actionId");
        }
    }
    
    /**
     * Sets the action's done flag to 1.
     */
    private static void setActionDone(DatabaseMain databaseMain, int stopActionId) {
        databaseMain.stopActionDao().updateDone(stopActionId, 1);
    }
    
    /**
     * Stores the output text for a stop action; nothing is sent to the portal.
     */
    public static void updateStopAction(DatabaseMain databaseMain, int stopActionId, String text){
        databaseMain.stopActionDao().updateOutput(stopActionId, text);
    }
    
    /**
     * Marks a stop done (1); id 0 is ignored.
     */
    public static void setStopDone(DatabaseMain databaseMain, int stopId){
        if(stopId != 0) {
            databaseMain.stopDao().updateDone(stopId, 1);
        }
    }
    
    /**
     * Extra text is asked for when the global setting requires a description or the item itself
     * requires text; a null item relies on the setting alone.
     */
    public static boolean shouldShowAetrAdditionalText(PersistentPref persistentPref, AetrItem aetrItem) {
        return persistentPref.requireActivityDesc() || (aetrItem != null && aetrItem.isRequiredText());
    }
    
    /**
     * Name of the active route, or null when no route is active (id 0) or the database has no
     * name. An empty name is returned as is, and the callers give it its own placeholder.
     */
    @Nullable
    private static String getRouteName(DatabaseMain databaseMain, LoggedPref loggedPref) {
        int routeId = loggedPref.activeRouteId();
        
        if(routeId != 0) {
            String route = databaseMain.routeDao().getRouteName(routeId);
            
            if(route != null) {
                return route;
            }
        }
        
        return null;
    }
    
    /**
     * Car identifier from the database, or "" for car id 0 or when no row is found.
     */
    public static String getCarName(DatabaseMain databaseMain, int carId) {
        if (carId != 0) {
            String fromDb = databaseMain.carDao().getIdentByCarId(carId);
            
            if (fromDb != null) {
                return fromDb;
            }
        }
        
        return "";
    }
    
    /**
     * Passes the driver id to the first consumer, then the name found for it to the second.
     * Anything either consumer throws is logged and swallowed, so if the id consumer fails, the
     * name is never set.
     */
    public static void saveDriver(DatabaseMain databaseMain, Consumer<Integer> onDriverIdConsumer, Consumer<String> onDriverNameConsumer, int driverId){
        try {
            onDriverIdConsumer.accept(driverId);
            String driverName = findName(databaseMain, driverId);
            onDriverNameConsumer.accept(driverName);
        } catch (Throwable throwable) {
            Timber.e(throwable);
        }
    }
    
    /**
     * Driver name from the database; id 0 skips the lookup and gives "".
     */
    public static String findName(DatabaseMain databaseMain, int driverId) {
        if (driverId != 0) {
            return databaseMain.driverDao().getDriverNameByIdDriver(driverId);
        }
        return "";
    }
    
    @CheckResult
    public static Disposable executeInBackground(@NonNull Callable<?> callable, @Nullable DbUtils.Action action){
        return backgroundSingle(callable).subscribe(data -> {
            Timber.d("DB call success");
            if(action != null) {
                action.run(data);
            }
        }, onError -> Timber.e((Throwable) onError, "DB call error"));
    }
    
    @CheckResult
    public static Disposable executeInBackground(@NonNull Callable<?> callable) {
        return executeInBackground(callable, null);
    }
    
    /**
     * Wraps the callable in a Single that runs on the given scheduler and emits on the main
     * thread. A null result from the callable reaches the subscriber as a NullPointerException
     * error in RxJava 3.
     */
    public static <T> Single<T> backgroundSingle(@NonNull Callable<T> callable, @NonNull Scheduler subscribeScheduler) {
        return Single.fromCallable(callable)
                .subscribeOn(subscribeScheduler)
                .observeOn(AndroidSchedulers.mainThread());
    }
    
    /**
     * Like backgroundSingle but on io as a Maybe, so a null result from the callable completes
     * empty instead of failing.
     */
    public static Maybe backgroundMaybe(@NonNull Callable<?> callable) {
        return Maybe.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    
    public static <T> Single<T> backgroundSingle(@NonNull Callable<T> callable) {
        return backgroundSingle(callable, Schedulers.io());
    }
    
    /**
     * Runs logoutData off the main thread and then restarts into the splash screen, whether the
     * cleanup succeeded or threw. The subscription is disposed at the activity's ON_DESTROY, so if
     * the activity is destroyed first, the splash screen is not shown.
     */
    public static void logout(@NonNull AppCompatActivity activity, Context context, WebService webService, LoggedPref loggedPref, DatabaseMain databaseMain, DatabaseTankRules databaseTankRules, Box etaDb){
        ((SingleSubscribeProxy) backgroundSingle(() -> {
                logoutData(context, webService, loggedPref, databaseMain, databaseTankRules, etaDb);
                return true;
        })
        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))))
        .subscribe((result, throwable) -> showSplash(activity));
    }
    
    /**
     * Logout cleanup, run on a background thread: unregisters the push token, resets LoggedPref,
     * clears ETA data, cancels work, services and jobs, clears pending notifications, truncates
     * car data and deletes app files other than backups.
     */
    private static void logoutData(Context context, WebService webService, LoggedPref loggedPref, DatabaseMain databaseMain, DatabaseTankRules databaseTankRules, Box etaDb){
        // Must run before clearPreferences, because that call wipes the push token being
        // unregistered here.
        webService.delIDGCM(loggedPref.pushToken(), -1);

        loggedPref.clearPreferences();
        // Defaults are restored right after clearing, so later reads see defined values rather
        // than missing keys.
        loggedPref.initDefaults();

        etaDb.removeAll();

        stopSyncLongAndShortTermWdf(context);
        stopSyncShortTermAll(context);
        stopServices(context);
        stopJobs(context);

        FleetApp.getComponent(context).notificationHelper().clearPending();
    
        DbUtils.truncateCarDataInDb(databaseMain, databaseTankRules, true);
        
        // With deleteMatch set to true, only names that do not match the backup regex are deleted,
        // so backup files survive logout. A directory that still holds a kept backup is not
        // removed, because File.delete only removes empty directories.
        Utils.safeDeleteRecursive(FileUtils.getWdFleetDir(context), BackupManager.getBACKUP_FILE_REGEX(), true);
    
        // Static flag on MenuActivity set to false last, after the stored data has been cleared.
        MenuActivity.sLoggedIn = false;
    }
    
    private static void showSplash(Activity activity) {
        // Restarts the task with the splash screen as its root and adds CLEAR_TOP, so back
        // navigation cannot return to the logged-in screens.
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(activity, SplashActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.finishAndStartActivity(activity ,intent);
    }
    
    /**
     * Human-readable size with units chosen by the platform Formatter, for example "1.5 MB".
     */
    public static String getFormattedSize(Context context, long fileSize) {
        return Formatter.formatFileSize(context, fileSize);
    }
    
    /**
     * Total device RAM in bytes from ActivityManager.MemoryInfo; it returns 0 when the manager is
     * missing, since totalMem stays at its default, or when any exception occurs.
     */
    public static long getTotalMemory(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }
            return memoryInfo.totalMem;
        } catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * Push is considered active only when Google Play services report SUCCESS and a non-empty push
     * token is stored.
     */
    public static boolean isPushServiceActive(Context context, LoggedPref loggedPref){
        String token = loggedPref.pushToken();
        boolean isGooglePlayServiceAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        return isGooglePlayServiceAvailable && !TextUtils.isEmpty(token);
    }
    
    /**
     * Opens DialogSimpleSelectActivity with the message and a single OK button.
     */
    public static void showDialog(Context context, PersistentPref persistentPref, int messageId){
        ActivityUtils.startActivity(context, new DialogSimpleSelectActivity.Builder(context, persistentPref)
                .setMessage(messageId)
                .addSingleInputItem(R.string.ok)
                .build());
    }
    
    /**
     * Standard activity types the user has enabled. When nothing is stored (null set), the
     * optional default list 5 and 7–17 is used; otherwise each stored string is parsed with
     * Integer.valueOf, and a non-numeric entry throws NumberFormatException. The order follows the
     * stored set's iteration.
     */
    public static ArrayList<Integer> initializeStandardAetrTypes(PersistentPref persistentPref) {
        ArrayList<Integer> enabledAetr = new ArrayList<>();
        Set<String> tmpEnabledAetr = persistentPref.standardAetrEnabled();
        
        if (tmpEnabledAetr == null) {
            addStandardOptionalAetrTypes(enabledAetr);
        } else {
            for (String id : tmpEnabledAetr) {
                enabledAetr.add(Integer.valueOf(id));
            }
        }
        
        return enabledAetr;
    }
    
    /**
     * Types 0–4 and 6 are always available. Together with the optional list, which has 5 and 7–17,
     * they cover 0–17 with no overlap.
     */
    public static void addStandardFixedAetrTypes(ArrayList<Integer> enabledAetr) {
        enabledAetr.add(0);
        enabledAetr.add(1);
        enabledAetr.add(2);
        enabledAetr.add(3);
        enabledAetr.add(4);
        enabledAetr.add(6);
    }
    
    /**
     * Default set of optional types, used when the user has no stored selection.
     */
    private static void addStandardOptionalAetrTypes(ArrayList<Integer> enabledAetr) {
        enabledAetr.add(5);
        enabledAetr.add(7);
        enabledAetr.add(8);
        enabledAetr.add(9);
        enabledAetr.add(10);
        enabledAetr.add(11);
        enabledAetr.add(12);
        enabledAetr.add(13);
        enabledAetr.add(14);
        enabledAetr.add(15);
        enabledAetr.add(16);
        enabledAetr.add(17);
    }
    
    /**
     * Stops every app service through the application context, so the stops do not depend on the
     * caller's lifecycle. BLE is included because isBleSupportedInSdk always returns true.
     */
    public static void stopServices(Context context) {
        Context applicationContext = context.getApplicationContext();
        
        LocationService.stopService(applicationContext);
        OfflineSenderService.stopService(applicationContext);
        
        if (isBleSupportedInSdk()) {
            BleServiceLe.stopService(applicationContext);
        }
        
        Brilabex3DHelperService.stopService(applicationContext);
        PrintService.stopService(applicationContext);
        FileDownloadService.stopService(applicationContext);
        ManualDownloadService.stopService(applicationContext);
    }
    
    /**
     * Cancels the periodic get-data, BLE scan, backup and map MD5 works.
     */
    public static void stopSyncLongAndShortTermWdf(Context context) {
        Context applicationContext = context.getApplicationContext();
        GetDataRegistrarWork.cancelPeriodicWork(applicationContext);
        BleScanRegistrarWork.cancelPeriodicWork(applicationContext);
        BackupWork.cancelPeriodicWork(applicationContext);
        MapsMd5Work.cancelPeriodicWork(applicationContext);
    }
    
    /**
     * Cancels all work through the component's periodicWorkManager.
     */
    public static void stopSyncShortTermAll(Context context) {
        FleetApp.getComponent(context.getApplicationContext()).periodicWorkManager().cancelAllWork();
    }
    
    /**
     * Cancels every job this app scheduled with JobScheduler; failures, including a missing
     * service, are logged.
     */
    public static void stopJobs(Context context) {
        try {
            JobScheduler tm = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            tm.cancelAll();
        } catch (Exception ex) {
            Timber.e(ex, "Cannot cancel jobs!");
        }
    }
    
    /**
     * Stops services and short-term work, then finishes the activity and removes its task. The
     * periodic works cancelled by stopSyncLongAndShortTermWdf stay scheduled.
     */
    public static void stopAppWithServices(Activity activity){
        Utils.stopServices(activity);
        Utils.stopSyncShortTermAll(activity);
        ActivityUtils.finishActivityAndRemoveTask(activity);
    }
    
    /**
     * Returns true unconditionally, so every BLE branch that tests it runs.
     */
    public static boolean isBleSupportedInSdk() {
        return true;
    }
    
    /**
     * True when an external files directory on a removable volume was found and its path is not
     * empty.
     */
    public static boolean isPresentSdCard(Context context) {
        File file = getSdCardAppStorageDir(context);
            
        return (file != null && !TextUtils.isEmpty(file.getPath()));
    }
    
    /**
     * Needs at least two directories, that is, primary storage plus another volume. The first
     * directory whose absolute path is a prefix of the file's decides: index 0 is primary storage
     * and gives false; any later index gives true only if that volume is mounted.
     */
    private static boolean isFileInSdCard(File rootOfFile, List externalDirs) {
        if (externalDirs != null && externalDirs.size() >= 2) {
            String filePathToTest = rootOfFile.getAbsolutePath();
            for (int i = 0; i < externalDirs.size(); i++) {
                String basePathToTest = ((File) externalDirs.get(i)).getAbsolutePath();
                if (filePathToTest.startsWith(basePathToTest)) {
                    // Example: dirs [/storage/emulated/0, /storage/sdcard1] and root
                    // /storage/sdcard1 match at index 1, so the result depends on the mount state;
                    // root /storage/emulated/0 matches index 0 and gives false.
                    return i != 0 && Environment.getExternalStorageState(rootOfFile).equals(Environment.MEDIA_MOUNTED);
                }
            }
        }
        return false;
    }

    
    /**
     * Strips the file's path to its volume root and compares it with the roots of all external
     * files directories; a null file gives false.
     */
    public static boolean isFileInSdCard(File file, Context context) {
        File rootOfFile = getRootOfExternalDir(context, file);
        if (rootOfFile != null) {
            return isFileInSdCard(rootOfFile, externalRootDirs(context));
        }
        return false;
    }
    
    /**
     * First external files directory not on an SD card. With a single directory the inner check
     * always gives false, so that directory is returned.
     */
    public static File getExternalAppStorageDir(Context context) {
        return externalDirsWith(context, (rootOfFile, externalDirs) ->
            !isFileInSdCard(rootOfFile, externalDirs)
        );
    }
    
    /**
     * First external files directory at a non-primary index on a mounted volume, or null when
     * there is none.
     */
    public static File getSdCardAppStorageDir(Context context) {
        return externalDirsWith(context, Utils::isFileInSdCard);
    }
    
    /**
     * Returns the first non-null directory accepted by the validator, which receives the full
     * directory list for its comparisons; it returns null if none is accepted.
     */
    private static File externalDirsWith(Context context, IPathValidator pathValidator) {
        List<File> externalDirs = externalDirs(context);
        if(externalDirs.size() > 0) {
            for (File file: externalDirs){
                if(file != null && pathValidator.validate(file, externalDirs)) {
                    return file;
                }
            }
        }
        
        return null;
    }
    
    /**
     * App-specific external files directories, one per volume, with null entries (unavailable
     * volumes) removed; index 0 is primary storage.
     */
    public static List<File> externalDirs(Context context) {
        File[] files = ContextCompat.getExternalFilesDirs(context, null);
        List<File> listFiles = new ArrayList<>();
        
        if (files.length > 0) {
            for (File file : files) {
                if (file != null) {
                    listFiles.add(file);
                }
            }
        }
    
        // Below Android Q, an empty list falls back to the SD card path from the helper
        // FileUtils.getSDCardPath, so callers still get at least one directory.
        if(listFiles.isEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            listFiles.add(new File(com.brilabex.aura.utils.FileUtils.getSDCardPath()));
        }
        
        return listFiles;
    }
    
    /**
     * Volume roots of every external files directory, in the same order, so indexes line up with
     * externalDirs.
     */
    private static List externalRootDirs(Context context) {
        List<File> externalDirs = externalDirs(context);
        List<File> roots = new ArrayList<>();
    
        for (File file : externalDirs) {
            roots.add(getRootOfExternalDir(context, file));
        }
        
        return roots;
    }
    
    /**
     * Removes "/Android/data/<package>/files" and everything after it with a regex. For example,
     * /storage/emulated/0/Android/data/<package>/files/maps becomes /storage/emulated/0. A path
     * without that segment is returned unchanged, and a null file gives null.
     */
    public static File getRootOfExternalDir(Context context, File file) {
        if(file == null) {
            return null;
        }
        String absolute = file.getAbsolutePath();
        // The package name is put into the regex unescaped; each of its dots matches any
        // character, including a literal dot.
        String pathToDelete = "/Android/data/" + context.getPackageName() + "/files.*";
        String root = absolute.replaceAll(pathToDelete, "");
        
        return new File(root);
    }
    
    /**
     * Puts the value on the clipboard as plain text labelled "Copied Text"; it does nothing when
     * the service is unavailable.
     */
    public static void copyToClipboard(Context context, CharSequence value) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", value);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Compares the class's fully qualified name with each running service that ActivityManager
     * reports and stops at the first match.
     */
    public static boolean isServiceRunning(Context context, Class sClass) {
        boolean result = false;

        Object amObject = context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (amObject instanceof ActivityManager) {
            ActivityManager activityManager = (ActivityManager) amObject;

            for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (sClass.getName().equals(runningServiceInfo.service.getClassName())) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
    
    /**
     * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY, so launching it
     * will not fail for lack of a handler.
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        return !context.getApplicationContext().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .isEmpty();
    }
    
    /**
     * Null name or ident is treated as "". With an ident, the result is the formatted
     * accessory_name_identification string of both; without one, it is just the name, possibly "".
     */
    public static String getAccessoryTitle(Context context, @Nullable String name, @Nullable String ident) {
        String nameTmp = "";
        String identTmp = "";
        if (name != null) {
            nameTmp = name;
        }
        if (ident != null) {
            identTmp = ident;
        }
        
        if (! TextUtils.isEmpty(identTmp)) {
            return context.getString(R.string.accessory_name_identification, nameTmp, identTmp);
        } else {
            return nameTmp;
        }
    }
    
    /**
     * Restart is needed only when the service was started earlier, as recorded in LoggedPref, and
     * is not running now.
     */
    public static boolean needStartLocationService(Context context, LoggedPref loggedPref) {
        return !Utils.isServiceRunning(context, LocationService.class) && loggedPref.wasStartedLocationService();
    }
    
    public static void startLocationServiceIfNeed(Context context, LoggedPref loggedPref) {
        if(Utils.needStartLocationService(context, loggedPref)) {
            Timber.d("Starting location service.");
            LocationService.startOrReloadService(context);
        }
    }
    
    /**
     * Describes the last activity of driver 1, or of driver 2 for any other value. It returns an
     * empty holder when the stored type is -1, for example after a work-log stop.
     */
    public static ActivityDescription getActivityDescription(Context context, DatabaseMain databaseMain, LoggedPref loggedPref, int driver) {
        ActivityDescription activityDescription = new ActivityDescription();
    
        int activityType;
        if(driver == 1) {
            activityType = loggedPref.lastActivityTypeOrId();
        } else {
            activityType = loggedPref.lastActivityTypeOrId2();
        }
    
        if(activityType != -1) {
            String activityName;
            // Custom activities are looked up by code for the active car, and "-" is shown when no
            // row exists; standard ones use the EAetr title resource for the type.
            if (driver == 1 ? loggedPref.lastActivityIsCustom() : loggedPref.lastActivityIsCustom2()) {
                AetrItem item = databaseMain.mobileMessageDao().getAetrItem(activityType, loggedPref.activeCarId());
                if (item == null) {
                    activityName = "-";
                } else {
                    activityName = UtilsKt.titleText(item, context);
                }
            } else {
                activityName = context.getString(EAetr.getTitleRes(activityType));
            }
            long activityTimestamp;
            if (driver == 1) {
                activityTimestamp = loggedPref.lastActivityTimestamp();
            } else {
                activityTimestamp = loggedPref.lastActivityTimestamp2();
            }
    
            // The start time is built in the TimeUtils Prague zone, while the period is computed
            // from the raw timestamp up to now.
            ZonedDateTime activityDate = TimeUtils.ofMillis(activityTimestamp,  TimeUtils.ZONE_ID_PRAGUE);
        
            activityDescription.setName(activityName);
            activityDescription.setPeriod(TimeUtils.formatTimePeriodToNow(context, activityTimestamp, 2));
            activityDescription.setTime(TimeUtils.getOptimizedHumanReadableTime(activityDate));
        }
        return activityDescription;
    }
    
    /**
     * Always logs the message with newlines replaced by ", " so it fits one log line; the long
     * toast is posted to the main thread only in debug mode.
     */
    public static void showDebugToast(Context context, PersistentPref persistentPref, NotificationHelper notificationHelper, String message) {
        Timber.d(message.replaceAll("\n", ", "));
        if (persistentPref.debugMode()) {
            notificationHelper.postOnMainThread(new RunnableToast(context.getApplicationContext(), message, Toast.LENGTH_LONG));
        }
    }
    
    /**
     * Large-heap limit in bytes: the megabyte value is multiplied in long arithmetic, so 512 MB
     * gives 536,870,912. It returns -1 when ActivityManager is unavailable.
     */
    public static long getLargeMemoryClass(Context context) {
        long memoryBytes = -1;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null) {
            memoryBytes = activityManager.getLargeMemoryClass() * 1024L * 1024L;
        }
        
        return memoryBytes;
    }
    
    /**
     * Copies a file in 1024-byte chunks. The nested try separates failures: opening or writing the
     * destination is logged with the destination path, and a missing or unreadable source with the
     * source path. FileNotFoundException, a subclass of IOException, has to be caught first for
     * that split to compile. Nothing is rethrown.
     */
    public static void copyFile(File srcFile, File destFile) {
        try (InputStream in = new FileInputStream(srcFile)) {
            try (OutputStream out = new FileOutputStream(destFile)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (IOException exI) {
                Timber.e(exI, "Cannot save file: %s", destFile);
            }
        } catch (FileNotFoundException exFNF) {
            Timber.e(exFNF, "Cannot found source file: %s", srcFile);
        } catch (IOException exIO) {
            Timber.e(exIO, "Cannot open source file: %s", srcFile);
        }
    }
    
    /**
     * Deletes a tree depth-first. filterRegex null deletes everything; deleteMatch false deletes
     * only entries whose name matches; deleteMatch true deletes only those that do not. The test
     * is applied to directories too, by their own name. Each call catches its own exceptions, so
     * one failure does not stop its siblings.
     */
    public static void safeDeleteRecursive(File fileOrDirectory, Regex filterRegex, boolean deleteMatch) {
        try {
            // Children go first, so a directory is already empty when its own delete is attempted.
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                if (files != null) {
                    for (File child : files) {
                        safeDeleteRecursive(child, filterRegex, deleteMatch);
                    }
                }
            }
            
            if(filterRegex == null || (!deleteMatch && filterRegex.matches(fileOrDirectory.getName())) || (deleteMatch && !filterRegex.matches(fileOrDirectory.getName()))){
                safeDelete(fileOrDirectory);
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot delete file or directory");
        }
    }
    
    public static void safeDeleteRecursive(File fileOrDirectory, Regex filterRegex) {
        safeDeleteRecursive(fileOrDirectory, filterRegex, false);
    }
    
    public static void safeDeleteRecursive(File fileOrDirectory) {
        safeDeleteRecursive(fileOrDirectory, null, false);
    }
    
    /**
     * The boolean result of File.delete is ignored, so a failed delete passes silently; only
     * exceptions are logged.
     */
    public static void safeDelete(File file){
        try {
            file.delete();
        } catch (Exception ex) {
            Timber.e(ex, "Cannot delete file");
        }
    }
    
    /**
     * Copies a directory tree with commons-io, keeping only files the filter accepts; an
     * IOException is logged.
     */
    public static void safeCopyDirectory(File src, File dest, FileFilter filter) {
        try {
            org.apache.commons.io.FileUtils.copyDirectory(src, dest, filter);
        } catch (IOException exIO) {
            Timber.e(exIO, "Cannot copy dir %s %s", src, dest);
        }
    }
    
    /**
     * The first list item (position 0) moves focus up to the toolbar back button; other positions
     * get View.FOCUS_UP set as their next-focus-up id.
     */
    public static void setupNextFocusUpToToolbarBack(View view, int pos) {
        if (pos == 0) {
            view.setNextFocusUpId(R.id.back_bar_button);
        } else {
            view.setNextFocusUpId(View.FOCUS_UP);
        }
    }
    
    public static void setupListItemsFocusable(ListView listView) {
        setupListItemsFocusable(listView, true);
    }
    
    /**
     * Lets children inside list items take focus instead of only the rows.
     */
    public static void setupListItemsFocusable(ListView listView, boolean focusable) {
        listView.setItemsCanFocus(focusable);
    }
    
    /**
     * Total bytes of primary storage. From Android Q it asks StorageStatsManager for the primary
     * volume's UUID, and before Q it uses StatFs on the external storage directory. It returns 0
     * when a manager or the volume is missing or the query throws an IOException.
     */
    public static long getTotalSpaceInBytes(Context context) {
        long totaSpace = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            if (storageManager != null && storageStatsManager != null) {
                try {
                    StorageVolume primaryStorage = storageManager.getPrimaryStorageVolume();
                    if (primaryStorage != null) {
                        UUID uuid = null;
                        // A volume without a UUID string is taken as the default internal volume,
                        // StorageManager.UUID_DEFAULT.
                        if (primaryStorage.getUuid() != null) {
                            uuid = UUID.fromString(primaryStorage.getUuid());
                        } else {
                            uuid = StorageManager.UUID_DEFAULT;
                        }
                        totaSpace = storageStatsManager.getTotalBytes(uuid);
                    }
                } catch (IOException e) {
                    Timber.e(e,"Cannot get FreeBytes!");
                }
            }
        } else {
            //noinspection deprecation
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            totaSpace = stat.getTotalBytes();
        }
        
        return totaSpace;
    }
    
    /**
     * Free bytes on primary storage, found the same way as getTotalSpaceInBytes; it returns 0 when
     * the query cannot be made.
     */
    public static long getFreeSpaceInBytes(Context context){
        long freeSpace = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            if (storageManager != null && storageStatsManager != null) {
                try {
                    StorageVolume primaryStorage = storageManager.getPrimaryStorageVolume();
                    if (primaryStorage != null) {
                        UUID uuid = null;
                        if (primaryStorage.getUuid() != null) {
                            uuid = UUID.fromString(primaryStorage.getUuid());
                        } else {
                            uuid = StorageManager.UUID_DEFAULT;
                        }
                        freeSpace = storageStatsManager.getFreeBytes(uuid);
                    }
                } catch (IOException ex) {
                    Timber.e(ex,"Cannot get FreeBytes!");
                }
            }
        } else {
            //noinspection deprecation
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Before Q this is the space available to the app, which can be less than the raw free
            // blocks.
            freeSpace = stat.getAvailableBytes();
        }
        
        return freeSpace;
    }
    
    /**
     * Multiplies before dividing so integer division does not truncate to zero: 16,000,000,000
     * free of 64,000,000,000 total gives 1,600,000,000,000 / 64,000,000,000 = 25, whereas dividing
     * first would give 0 × 100 = 0.
     */
    public static long getFreeSpaceInPercent(Context context){
        return getFreeSpaceInBytes(context) * 100 / getTotalSpaceInBytes(context);
    }
    
    /**
     * On-disk size of the named database file; a missing file gives 0 from File.length, and -1 is
     * returned only if an exception is thrown.
     */
    public static long getDatabaseSizeInBytes(Context context, String dbName){
        long databaseSize = -1;
        try {
            File file = context.getDatabasePath(dbName);
            databaseSize = file.length();
        } catch (Exception ex) {
            Timber.e(ex,"Cannot get database size");
        }
        return databaseSize;
    }
    
    /**
     * True when the path is an existing directory that reports read and write access. It also
     * tries to create file.tmp there and deletes it when it can read and write it; an exception
     * from that attempt makes the result false.
     */
    public static boolean evaluatePathReadWritePermission(String path) {
        boolean result = false;
        
        try {
            if(!TextUtils.isEmpty(path)) {
                File directoryPath = new File(path);
                if (directoryPath.isDirectory() && directoryPath.canRead() && directoryPath.canWrite()) {
                    File filePath = new File(directoryPath, "file.tmp");
                    // If file.tmp already exists, createNewFile returns false, that file is left
                    // in place, and the result is still true.
                    if (filePath.createNewFile()) {
                        if (filePath.canRead() && filePath.canWrite()) {
                            filePath.delete();
                        }
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot access Dir %s", path);
        }
        
        return result;
    }
    
    /**
     * Scales the default size by the font size option: 1 gives ×1.5 and 2 gives ×2, so 14 becomes
     * 21 or 28; any other value keeps the default.
     */
    public static float getCustomFontSize(int fontSize, float defaultFontSize){
        switch (fontSize){
            case 1:
                defaultFontSize *= 1.5;
                break;
            case 2:
                defaultFontSize *= 2;
                break;
            default:
                break;
        }
        
        return defaultFontSize;
    }
}
