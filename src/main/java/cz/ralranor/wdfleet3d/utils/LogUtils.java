/*
 * Collects the app's diagnostics. It sends Timber output to a file tree, archives and prunes log
 * files in the external files directory, and records per-day network data usage in the main
 * database. It also builds an HTML problem report. Usage data comes from two sources:
 * NetworkStatsManager day scans on API M and above, or TrafficStatsHolder snapshots taken around a
 * call below M. Both reach the dataUsageDao through addDataUsage, keyed by day start, network
 * type, tag and direction. getDataUsageItems reads those rows back grouped by month, and
 * createTextLog renders them next to device, location, map, updater and preference details.
 */
package cz.ralranor.wdfleet3d.utils;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.model.enums.EDataUsageTag;
import cz.ralranor.wdfleet3d.model.brilabex.BrilabexMap;
import cz.ralranor.wdfleet3d.model.brilabex.BrilabexMaps;
import cz.ralranor.wdfleet3d.services.backup.BackupManager;
import cz.ralranor.wdfleet3d.services.maps.MapsManager;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.db.model.DataUsage;
import cz.ralranor.wdfleet3d.storage.db.model.items.DataUsageListItem;
import cz.ralranor.wdfleet3d.storage.db.model.items.DataUsageListItemMonth;
import cz.ralranor.wdfleet3d.storage.db.schemes.DataUsageSchema;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.brilabex.BrilabexLibUtils;
import cz.ralranor.wdfleet3d.utils.network.NetworkUtils;
import cz.ralranor.wdfleet3d.utils.network.TrafficStatsHolder;
import cz.ralranor.wdfleet3d.utils.network.TrafficStatsSum;
import cz.ralranor.wdfleet3d.utils.network.TxRxBytes;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.CheckReturnValue;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.text.Regex;

import lombok.SneakyThrows;

import timber.log.Timber;

/**
 * Abstract and made only of static members, so it serves as a namespace of helpers and cannot be
 * instantiated directly.
 */
public abstract class LogUtils {

    /**
     * Selects Brilabex crash log text files, such as crashlog_1.txt, for zipping and deletion.
     */
    public static final Regex LOG_BRILABEX_CRASHLOG_REGEX = new Regex("crashlog.*\\.txt");

    /**
     * Uproots every planted FileReportingTree and then plants one, so repeated calls leave exactly
     * one file tree and log lines are not written twice.
     */
    public static void startOrResumeLogToFile(@NonNull final Context context) {
        // remove not required anymore tree
        for (final Timber.Tree tree : Timber.forest()) {
            if (tree instanceof FileReportingTree) {
                Timber.uproot(tree);
            }
        }
        // The tree comes from the app component rather than being created here, and its writer is
        // restarted before it is planted, so it is writing through a fresh writer by the time
        // Timber starts feeding it.
        final FileReportingTree tree = FleetApp.getComponent(context).fileReportingTree();
        tree.restartWriter();
        Timber.plant(tree);
    }

    /**
     * Archives the live logs when logWithArchive is set, then deletes the app log, the request
     * dump, the Brilabex log folder and the matching crash logs. After that it removes timestamped
     * archives whose dates are more than seven days old and asks backupManager to clean up old
     * device backups. Archiving comes before deletion, so with the flag the contents survive in a
     * timestamped .gz or .zip; without it the current logs are simply discarded.
     */
    public static void cleanUpLogFile(@NonNull final Context context, boolean logWithArchive, final BackupManager backupManager) {
        // getExternalFilesDir can return null when external storage is unavailable. The File
        // constructors accept a null parent, and the later listing is guarded by the null check on
        // dir.
        final File dir = context.getExternalFilesDir(null);
        final File logFile = new File(dir, "wdfleet3d.log");
        final File requestFile = new File(dir, "requests.txt");
        final File logBrilabexFolder = new File(dir, "brilabex_logs");
        final File logBrilabexCrashFolder = new File(com.brilabex.aura.utils.Utils.getCrashlogsDir(context), "");
        if (logWithArchive) {
            // Each archive is first written under a fixed name and then renamed with the current
            // timestamp, for example wdfleet3d_<timestamp>.log.gz, which is the name shape
            // deleteLogExpired later parses.
            saveLogWithTimestamp(dir, logFile, "wdfleet3d.log.gz", "wdfleet3d_", ".log", ".gz");
            saveLogWithTimestamp(dir, requestFile, "requests.txt.gz", "requests_", ".txt", ".gz");

            // ZIP all brilabex logs
            File archiveLogBrilabexZip = new File(dir, "brilabex_logs.zip");
            // The whole Brilabex log folder is zipped and then renamed to
            // brilabex_logs_<timestamp>.zip, matching the brilabex_logs_ prefix that the expiry
            // pass checks.
            Utils.zipIt(logBrilabexFolder, archiveLogBrilabexZip);
            archiveLogBrilabexZip.renameTo(new File(dir, "brilabex_logs_" + TimeUtils.getNowLocalDateTimeFile() + ".zip"));

            // ZIP all brilabex crash logs
            File archiveLogBrilabexCrashZip = new File(dir, "crashlogs.zip");
            // Only files matching LOG_BRILABEX_CRASHLOG_REGEX are zipped. The matching delete below
            // removes only those, so other files in the Brilabex crash directory are left alone.
            Utils.zipIt(logBrilabexCrashFolder, archiveLogBrilabexCrashZip, LOG_BRILABEX_CRASHLOG_REGEX);

            archiveLogBrilabexCrashZip.renameTo(new File(dir, "crashlogs_" + TimeUtils.getNowLocalDateTimeFile() + ".zip"));

        }

        // Deletion runs in both modes, after any archives have been written.
        Utils.safeDelete(logFile);
        Utils.safeDelete(requestFile);
        Utils.safeDeleteRecursive(logBrilabexFolder);
        Utils.safeDeleteRecursive(logBrilabexCrashFolder, LOG_BRILABEX_CRASHLOG_REGEX);

        // delete old file logs
        if (dir != null) {
            // listFiles returns null when dir is not a readable directory, which the check below
            // handles.
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File fil : files) {
                    if (fil != null) {
                        // Every prefix ends with an underscore. The live files ("wdfleet3d.log",
                        // "requests.txt"), the "brilabex_logs" folder and the fixed-name temporary
                        // archives therefore never match and are never parsed as dated.
                        deleteLogExpired(fil, "wdfleet3d_");
                        deleteLogExpired(fil, "requests_");
                        deleteLogExpired(fil, "brilabex_logs_");
                        deleteLogExpired(fil, "crashlogs_");
                    }
                }
            }
        }

        // Backup cleanup runs on every call, whether or not logs were archived.
        backupManager.cleanupOldBackupsInDevice();
    }

    /**
     * Gzips logFile into a fixed-name archive in dir and renames it to nameStart + timestamp +
     * nameMiddle + nameEnd, for example requests_<timestamp>.txt.gz. Any exception from the gzip
     * or the rename is logged and swallowed, so cleanUpLogFile goes on with the remaining
     * archives.
     */
    private static void saveLogWithTimestamp(File dir, File logFile, String archiveFileName, String nameStart, String nameMiddle, String nameEnd) {
        try {
            File archiveLogFile = new File(dir, archiveFileName);
            Utils.gzipIt(logFile, archiveLogFile);
            archiveLogFile.renameTo(new File(dir, nameStart + TimeUtils.getNowLocalDateTimeFile() + nameMiddle + nameEnd));
        } catch (Exception ex) {
            Timber.e(ex, "Cannot save log with Timestamp");
        }
    }

    /**
     * Deletes f when its name starts with prefix and the timestamp after the prefix is more than
     * seven days old. The timestamp is the text between the prefix and the first dot. For
     * wdfleet3d_<ts>.log.gz, split(prefix)[1] gives <ts>.log.gz, and splitting that on a dot keeps
     * <ts>. A name that does not parse throws into the catch and is only logged, so the file is
     * kept.
     */
    private static void deleteLogExpired(final File f, String prefix) {
        String fileName = f.getName();
        if (fileName.startsWith(prefix)) {
            try {
                // A file is removed only when numDaysFrom reports more than 7, so a result of
                // exactly 7 keeps it until a later run.
                long expiration = 7L; //in days
                final ZonedDateTime date = TimeUtils.parseLocalDateTimeFile(fileName.split(prefix)[1].split("\\.")[0]);
                final long numDaysToExpire = TimeUtils.numDaysFrom(date, TimeUtils.getNowLocalDateTime());
                if (numDaysToExpire > expiration) {
                    final boolean deleted = f.delete();
                    Timber.d("Log was %s deleted %s", fileName, deleted);
                }
            } catch (Exception ex) {
                Timber.e(ex, "Error occurs while delete log %s", fileName);
            }
        }
    }

    /**
     * Renders the full stack trace of tr into a String, with causes included as printStackTrace
     * prints them. A null tr gives an empty string, so callers can append the result without a
     * check.
     */
    static String getMyLogStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        Throwable t = tr;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Writes content to requests.txt in the external files directory, the same file cleanUpLogFile
     * archives as requests_<timestamp>.txt.gz and then deletes.
     */
    public static void saveRequestsToFile(@NonNull final Context context, @Nullable String content) {
        Utils.saveToFile(new File(context.getExternalFilesDir(null), "requests.txt"), content);
    }

    /**
     * Returns null, meaning no scan, when logging is off in prefs and not forced, when the device
     * uses simple logging (below API M), when permission to read network history is missing, or
     * when the stats service is unavailable. Otherwise it returns a Callable that writes
     * numberOfDays days of per-tag, per-network totals in one transaction and yields true, or
     * false when the transaction result is null. No network stats are queried until the Callable
     * is invoked, so the caller decides which thread runs it.
     */
    private static Callable getLogDataUsageCallable(@NonNull final Context context, @NonNull final PersistentPref prefs, @NonNull final DatabaseMain dbMain,
                                                    final int numberOfDays, final boolean force) {
        final Context appContext = context.getApplicationContext();
        if ((prefs.logDataUsage() || force) && !isEnabledSimpleLogging(appContext) && NetworkUtils.checkPermissionToReadNetworkHistory(appContext)) {
            final NetworkStatsManager netStatsService = NetworkUtils.getNetworkStatsService(appContext);
            if (netStatsService != null) {
                return () -> {
                    final int uid = NetworkUtils.getPackageUid(appContext);
                    // todayStartMillis is computed once per call, so every day window in one run
                    // is measured from the same local start of today.
                    long todayStartMillis = TimeUtils.getStartOfDay(TimeUtils.getNowLocalDateTime()).toInstant().toEpochMilli();
                    long day = TimeUnit.DAYS.toMillis(1);
                    // Groups all of this run's database writes into a single transaction.
                    Boolean res = dbMain.runInTransaction(() -> {
                        for (int i = 0; i < numberOfDays; i++) {
                            // Day i spans [dayStartTs, dayEndTs), so i = 0 is today from midnight on
                            // and i = 1 is yesterday. With numberOfDays = 7 this covers today plus
                            // the six days before it.
                            long dayStartTs = todayStartMillis - (day * i);
                            long dayEndTs = dayStartTs + day;
                            TxRxBytes mobileBytes = NetworkUtils.getPackageTxRxBytesMobile(appContext, netStatsService, uid, dayStartTs, dayEndTs);
                            TxRxBytes wifiBytes = NetworkUtils.getPackageTxRxBytesWifi(netStatsService, uid, dayStartTs, dayEndTs);
                            // The all-traffic row for each day is written before the per-tag rows,
                            // and its text line leads the debug output.
                            EDataUsageTag tag = EDataUsageTag.TAG_TRAFFIC_ALL;
                            logDataUsageWifiAndMobile(tag, dbMain, wifiBytes, mobileBytes, dayStartTs);

                            StringBuilder sb = new StringBuilder()
                                    .append(tag.getTitle()).append(" ").append(wifiBytes).append(" ").append(mobileBytes)
                                    .append("\n");

                            // Per-tag stats are queried only from API N on. Below that, each day
                            // stores only the all-traffic rows.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                StringBuilder sbTags = new StringBuilder();
                                for (EDataUsageTag t : EDataUsageTag.detailedTags()) {
                                    mobileBytes = NetworkUtils.getPackageTagTxRxBytesMobile(appContext, netStatsService, uid, t.getTag(), dayStartTs, dayEndTs);
                                    wifiBytes = NetworkUtils.getPackageTagTxRxBytesWifi(netStatsService, uid, t.getTag(), dayStartTs, dayEndTs);

                                    logDataUsageWifiAndMobile(t, dbMain, wifiBytes, mobileBytes, dayStartTs);
                                    sbTags.append(t.getTitle()).append(" ").append(wifiBytes).append(" ").append(mobileBytes)
                                            .append("\n");
                                }

                                // Only today (i == 0) is printed to Timber, so one run produces a
                                // single debug block while older days go to the database silently.
                                if (i == 0) {
                                    Timber.d("Data usages:\n%s%s", sb, sbTags);
                                }
                            } else {
                                if (i == 0) {
                                    Timber.d("Data usages:\n%s", sb);
                                }
                            }
                        }
                        return true;
                    });
                    // A null transaction result is reported as false.
                    return res != null ? res : false;
                };
            }
        }
        return null;
    }

    // network type: 1 = mobile, 2 = wifi
    private static void logDataUsageWifiAndMobile(@NonNull final EDataUsageTag tag, @NonNull final DatabaseMain dbMain, @Nullable final TxRxBytes txRxBytesWifi, @Nullable final TxRxBytes txRxBytesMobile, final long dateTime) {
        logDataUsage(dbMain, 1, tag.getTag(), txRxBytesMobile, tag.getDesc(), dateTime);
        logDataUsage(dbMain, 2, tag.getTag(), txRxBytesWifi, tag.getDesc(), dateTime);
    }

    /**
     * Runs the default seven-day scan on the io scheduler and returns its Disposable, or null when
     * getLogDataUsageCallable declined to run. The caller holds the Disposable and can dispose it
     * to drop the result.
     */
    @Nullable
    public static Disposable logDataUsage(@NonNull final Context context, @NonNull final PersistentPref prefs, @NonNull final DatabaseMain dbMain) {
        Callable callable = getLogDataUsageCallable(context, prefs, dbMain, 7, false);
        if (callable != null) {
            return (executeInBackground(callable));
        }
        return null;
    }

    @SneakyThrows
    public static Boolean logDataUsageNow(@NonNull final Context context, @NonNull final PersistentPref prefs, @NonNull final DatabaseMain dbMain,
                                          final int numberOfDays, final boolean force) {
        Callable callable = getLogDataUsageCallable(context, prefs, dbMain, numberOfDays, force);
        if (callable != null) {
            return (Boolean) callable.call();
        }
        return null;
    }

    /**
     * Success and failure are delivered on the main thread and only logged; the Boolean result
     * itself is dropped.
     */
    @CheckReturnValue
    @NonNull
    private static Disposable executeInBackground(@NonNull final Callable callable) {
        return Single.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> Timber.d("Logged data usage success"),
                        throwable -> Timber.e((Throwable) throwable, "Logged data usage error"));
    }

    /**
     * Brackets function with traffic snapshots. The start snapshot is taken before the call and
     * the end one in finally, so usage is still handled when function throws, and the exception
     * still propagates. The four-argument overload decides whether anything is stored.
     */
    @SneakyThrows
    public static <T> T logDataUsage(@NonNull final Context context, @NonNull final DatabaseMain dbMain,
                                     final boolean isForeground, @NonNull final Callable<T> function) {
        final TrafficStatsHolder begin = TrafficStatsHolder.start(context);
        try {
            return function.call();
        } finally {
            logDataUsage(context, dbMain, isForeground, begin);
        }
    }

    /**
     * The result depends only on the SDK level: below API M (23) usage comes from
     * TrafficStatsHolder snapshots, and the NetworkStatsManager scan in getLogDataUsageCallable is
     * skipped.
     */
    public static boolean isEnabledSimpleLogging(@NonNull final Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * The end snapshot is always taken, but the begin/end difference is stored only on
     * simple-logging devices and only for foreground work; in every other case both snapshots are
     * discarded.
     */
    public static void logDataUsage(@NonNull final Context context, @NonNull final DatabaseMain dbMain,
                                    final boolean isForeground, @NonNull final TrafficStatsHolder begin) {

        TrafficStatsHolder end = TrafficStatsHolder.end(context);
        if (isEnabledSimpleLogging(context) && isForeground) {
            logDataUsageRequest(dbMain, new TrafficStatsSum(begin, end));
        }
    }

    // network type: 1 = mobile, 2 = wifi; direction: 1 = transmitted, 2 = received
    private static void logDataUsageRequest(@NonNull final DatabaseMain dbMain, @NonNull final TrafficStatsSum sum) {
        // Adds the snapshot difference to today's tag-0 rows. dateTime -1 tells addDataUsage to
        // add to the current day's value instead of replacing it, so a request that sent 2048
        // bytes over wifi raises today's wifi transmitted tag-0 total by 2048.
        addDataUsage(dbMain, 1, 0, 1, sum.getTxMobile(), -1);
        addDataUsage(dbMain, 2, 0, 1, sum.getTxWifi(), -1);
        addDataUsage(dbMain, 1, 0, 2, sum.getRxMobile(), -1);
        addDataUsage(dbMain, 2, 0, 2, sum.getRxWifi(), -1);
    }

    /**
     * Writes the received and then the transmitted counter of txRxBytes as two rows. Any
     * exception, including one from the getters, is logged as a warning and swallowed, so one
     * failing tag does not end the day loop inside the scan's transaction.
     */
    private static void logDataUsage(@NonNull final DatabaseMain dbMain, int networkType, int tag, @Nullable final TxRxBytes txRxBytes, @Nullable final String desc, final long dateTime) {
        try {
            addDataUsage(dbMain, networkType, tag, 2, txRxBytes.getMRxBytes(), dateTime);
            addDataUsage(dbMain, networkType, tag, 1, txRxBytes.getMTxBytes(), dateTime);
        } catch (Exception e) {
            Timber.w(e, "Cannot write data usage log");
        }
    }

    /**
     * Works in two modes chosen by dateTime. A real day timestamp writes the absolute byte count
     * with insertReplace, which the scan uses for whole-day totals. The value -1 adds bytes to
     * today's row: the stored value is read and the sum written back, or a new row is inserted
     * when none exists. For example, a stored 1000 plus 500 bytes becomes 1500.
     */
    private static void addDataUsage(@NonNull final DatabaseMain db, int networkType, int tag, int direction, long bytes, final long dateTime) {
        if (dateTime != -1) {
            db.dataUsageDao().insertReplace(DataUsageSchema.getValues(dateTime, networkType, tag, direction, bytes));
        } else {
            // Added-up rows are keyed by the local start of today, the same value the scan uses
            // for its day 0.
            final long startDate = TimeUtils.getStartOfDay(TimeUtils.getNowLocalDateTime()).toInstant().toEpochMilli();
            Long dbBytes = db.dataUsageDao().getBytes(startDate, networkType, tag, direction);
            if (dbBytes != null) {
                db.dataUsageDao().updateBytes(startDate, networkType, tag, direction, dbBytes + bytes);
            } else {
                db.dataUsageDao().insertReplace(DataUsageSchema.getValues(startDate, networkType, tag, direction, bytes));
            }
        }
    }

    /**
     * Reads all usage rows, or only those of the given type, and groups them under
     * DataUsageListItemMonth headers. A new header starts whenever a row's month or year differs
     * from the previous row's, so rows in time order give one header per month, and unordered rows
     * would give repeated headers. Each row becomes a DataUsageListItem added to the latest
     * header. A null DAO result gives an empty list.
     */
    public static ArrayList getDataUsageItems(@NonNull final DatabaseMain dbMain, final Integer type, boolean summaryAllTags) {
        final ArrayList result = new ArrayList<>();
        final List<DataUsage> dataUsages = type != null ? dbMain.dataUsageDao().getAllByFilter(type) : dbMain.dataUsageDao().getAll();
        if (dataUsages != null) {
            int lastMonth = -1;
            int lastYear = -1;

            for (DataUsage dataUsage : dataUsages) {
                final long timestamp = dataUsage.getMTimestamp();
                final long bytes = dataUsage.getMBytes();
                final int mtype = dataUsage.getMType();
                int mtag = dataUsage.getMTag();
                final int direction = dataUsage.getMDirection();

                ZonedDateTime zonedDateTime = TimeUtils.ofMillis(timestamp, TimeUtils.tzprg());

                // The -1 checks make the first row always open a header, and comparing the year as
                // well keeps the same month of two different years apart.
                if (lastMonth != zonedDateTime.getMonthValue() || lastYear != zonedDateTime.getYear() || lastMonth == -1 || lastYear == -1) {
                    result.add(new DataUsageListItemMonth(timestamp));
                    lastMonth = zonedDateTime.getMonthValue();
                    lastYear = zonedDateTime.getYear();
                }

                // With summaryAllTags, tag 3 rows are relabelled as tag 2, so the two show as one
                // tag.
                if (summaryAllTags && mtag == 3) {
                    mtag = 2;
                }
                // The cast holds because the first iteration always adds a month header before any
                // item.
                DataUsageListItem item = new DataUsageListItem(false, timestamp, bytes, mtype, mtag, direction);
                ((DataUsageListItemMonth) result.get(result.size() - 1)).addItem(item);
            }
        }

        return result;
    }

    /**
     * Builds the HTML problem report in a fixed section order. It starts with the problem type,
     * the optional comment and the optional logData block in a pre element, followed by the last
     * known position. Then come device details, the updater section and the map versions. Data
     * usage follows as per-month day rows with per-network averages, and all preferences close the
     * report.
     */
    public static String createTextLog(@NonNull final Context context, @NonNull final String errMessage, final String msg, final String logData, final CharSequence logBrilabexData2, final String brilabexUpdaterName, final DatabaseMain dbMain, final DatabaseRequests dbRequests, final MapsManager mapsManager, final PersistentPref prefs, final LoggedPref loggedPrefs) {
        StringBuilder sb = new StringBuilder();
        sb.append("<h1>Typ problému:</h1>").append(errMessage).append("<br />").append("<br />");

        if (msg != null && msg.length() > 0) {
            sb.append("<h1>Komentář:</h1>").append(msg).append("<br />").append("<br />");
        }

        if (logData != null && logData.length() > 0) {
            sb.append("<h1>SygicInfo:</h1>").append("<pre>").append(logData).append("</pre>").append("<br />").append("<br />");
        }

        // add position info
        Location lastLocation = LocationUtils.getLastKnownLocation(context, true);

        sb.append("<H1>Poslední známá pozice:</H1>").append("<br />");

        if (lastLocation == null) {
            sb.append("<b>NEZJIŠTĚNA</b>");
        } else {
            ZonedDateTime dt = TimeUtils.ofMillis(lastLocation.getTime(), TimeUtils.tzprg());
            // Location speed is in m/s, and multiplying by 3.6 gives km/h, so 10 m/s shows as
            // 36.0km/h. The fix time appears both formatted in the app's time zone and as epoch
            // seconds (getTime divided by 1000).
            sb.append(lastLocation.getProvider())
                    .append("<br />")
                    .append(lastLocation.getSpeed()).append("m/s").append(" | ").append((lastLocation.getSpeed() * 3.6)).append("km/h")
                    .append("<br />")
                    .append(lastLocation.getLatitude()).append(" , ").append(lastLocation.getLongitude())
                    .append("<br />")
                    .append("<b>Přesnost:</b> ").append(lastLocation.getAccuracy())
                    .append("<br />")
                    .append("<b>Nadmořská výška:</b> ").append(lastLocation.getAltitude())
                    .append("<br />")
                    .append("<b>Čas:</b> ").append(dt.format(TimeUtils.READABLE_DATE_TIME_FORMATTER)).append(" nebo sekund ").append((lastLocation.getTime() / 1000));
        }

        addDeviceInfo(context, sb, prefs);

        addUpdaterInfo(sb, logBrilabexData2, brilabexUpdaterName);

        addBrilabexMaps(context, sb, mapsManager);

        // Rows are loaded for every network type with tags kept separate, because summaryAllTags
        // is false.
        ArrayList dataUsages = getDataUsageItems(dbMain, null, false);
        if (dataUsages != null && dataUsages.size() > 0) {
            long dbm = 0;
            long wifi = 0;
            int mobileDays = 0;
            int wifiDays = 0;
            sb.append("<h1>Přenos dat:</h1>");
            // getDataUsageItems adds only DataUsageListItemMonth elements, which is why this cast
            // holds.
            for (DataUsageListItemMonth month : (ArrayList<DataUsageListItemMonth>) dataUsages) {
                sb.append("<b>")
                        .append(month.getTime())
                        .append("</b> = ")
                        .append(month.getUsage(context))
                        .append("<br />");
                sb.append("<ul>");
                for (DataUsageListItem dii : month.getItems()) {
                    // only the summary tag is counted into the totals
                    if (dii.getTag() == 0) {
                        switch (dii.getType()) {
                            case 2:
                                wifi += dii.getBytes();
                                // These counters count days through the transmitted tag-0 row.
                                // appendDataUsage divides each total by its counter.
                                if (dii.getDirection() == 1) {
                                    wifiDays++;
                                }
                                break;
                            case 1:
                                dbm += dii.getBytes();
                                if (dii.getDirection() == 1) {
                                    mobileDays++;
                                }
                                break;
                        }
                    }
                    // Every row is passed on, tagged ones included; appendDayDataUsage itself
                    // skips tagged rows with zero bytes.
                    appendDayDataUsage(context, sb, dii);
                }
                sb.append("</ul>");
            }
            // Totals cover both directions of tag-0 rows. For example, wifi days of 3 MB and 1 MB
            // give wifi = 4 MB and wifiDays = 2, printed as a 2 MB average over 2 days.
            appendDataUsage(context, sb, mobileDays, dbm, getTypeName(1));
            appendDataUsage(context, sb, wifiDays, wifi, getTypeName(2));
        }

        sb.append("<h1>Lokální nastavení:</h1>");
        // loggedPrefs entries are put second, so they override prefs on a shared key. The keys are
        // then sorted so the settings print alphabetically.
        Map<String, Object> map = new HashMap<>();
        map.putAll(prefs.get().getAll());
        map.putAll(loggedPrefs.get().getAll());
        List<String> l = new ArrayList<>(map.keySet());
        Collections.sort(l);
        for (String key : l) {
            // The stored login password is left out of the report.
            if (key.equals("loggedPassword")) {
                continue;
            }
            sb.append("<b>").append(key).append(":</b> ").append(map.get(key)).append("<br />");
        }

        sb.append("<br />");

        return sb.toString();
    }

    /**
     * Lists each parsed map under its directory path, with the MD5 and timestamp when present. Any
     * exception while parsing or appending is logged at debug level; the section then keeps
     * whatever was already appended and gets no closing line break.
     */
    private static void addBrilabexMaps(final @NonNull Context context, final StringBuilder sb, final MapsManager mapsManager) {
        sb.append("<br />");
        sb.append("<h1>Verze map Brilabex:</h1>");
        try {
            BrilabexMaps brilabexMaps = mapsManager.parseBrilabexMaps(BrilabexLibUtils.getBrilabexMapsDirs(context), MapsManager.EActionMd5.ONLY_LOAD, null);
            if (brilabexMaps.getBrilabexMaps().isEmpty()) {
                sb.append("no maps");
            } else {
                Map<File, List<BrilabexMap>> maps = brilabexMaps.getBrilabexMaps();
                for (Iterator<Map.Entry<File, List<BrilabexMap>>> entries = maps.entrySet().iterator(); entries.hasNext(); ) {
                    Map.Entry<File, List<BrilabexMap>> map = entries.next();
                    File f = map.getKey();
                    List<BrilabexMap> ms = map.getValue();
                    // A directory with an empty map list gets no heading, and its inner loop
                    // appends nothing.
                    if (!ms.isEmpty())
                        sb.append("<b>").append(f.getAbsolutePath()).append("</b>").append("<br />");
                    for (Iterator<BrilabexMap> iterator = ms.iterator(); iterator.hasNext(); ) {
                        BrilabexMap m = iterator.next();
                        sb.append("<b>").append(m.getMap().getFullName());
                        final String md5 = m.getMap().getMd5();
                        if (!TextUtils.isEmpty(md5)) {
                            sb.append(" (").append(md5).append(")");
                        }
                        final String timestamp = m.getMap().getTimestamp();
                        if (!TextUtils.isEmpty(timestamp)) {
                            sb.append(" - ").append(timestamp);
                        }
                        sb.append("</b>");
                        // no line break after the very last map
                        if (iterator.hasNext() || entries.hasNext()) {
                            sb.append("<br />");
                        }
                    }
                }
            }
            sb.append("<br />");
        } catch (Exception e) {
            Timber.d("Cannot get Brilabex maps.");
        }
    }

    /**
     * Appends hardware, OS and build fields, the last app start, memory, storage and the sizes of
     * the database files. lastStartApp() is multiplied by 1000 to get millis, and the elapsed
     * figure converts now minus start back to whole seconds, truncating: a start 90 500 ms ago
     * shows 90.
     */
    public static void addDeviceInfo(final @NonNull Context context, final StringBuilder sb, final PersistentPref prefs) {
        sb.append("<br />");

        sb.append("<h1>HW informace:</h1>");
        sb.append("<b>Board:</b> ").append(Build.BOARD).append("<br />");
        sb.append("<b>Bootloader:</b> ").append(Build.BOOTLOADER).append("<br />");
        sb.append("<b>Brand:</b> ").append(Build.BRAND).append("<br />");
        sb.append("<b>Supported ABIs:</b> ").append(Arrays.toString(Build.SUPPORTED_ABIS)).append("<br />");

        long startTimestamp = prefs.lastStartApp() * 1000L;
        ZonedDateTime nowDateTime = TimeUtils.ofMillis(startTimestamp, TimeUtils.tzprg());
        sb.append("<b>Poslední start aplikace:</b> ").append(nowDateTime.format(TimeUtils.READABLE_DATE_TIME_FORMATTER)).append(" | ").append(TimeUnit.SECONDS.convert((System.currentTimeMillis() - startTimestamp), TimeUnit.MILLISECONDS)).append(" sekund").append("<br />");

        sb.append("<b>Device:</b> ").append(Build.DEVICE).append("<br />");
        sb.append("<b>Display:</b> ").append(Build.DISPLAY).append("<br />");
        sb.append("<b>Fingerprint:</b> ").append(Build.FINGERPRINT).append("<br />");
        sb.append("<b>Hardware:</b> ").append(Build.HARDWARE).append("<br />");
        sb.append("<b>ID:</b> ").append(Build.ID).append("<br />");
        sb.append("<b>Manufacturer:</b> ").append(Build.MANUFACTURER).append("<br />");
        sb.append("<b>Model:</b> ").append(Build.MODEL).append("<br />");
        sb.append("<b>Product:</b> ").append(Build.PRODUCT).append("<br />");
        sb.append("<b>Serial:</b> ").append(LicenseUtils.getSerial(context)).append("<br />");
        sb.append("<b>Tags:</b> ").append(Build.TAGS).append("<br />");
        sb.append("<b>Time:</b> ").append(Build.TIME).append("<br />");
        sb.append("<b>Type:</b> ").append(Build.TYPE).append("<br />");
        sb.append("<b>User:</b> ").append(Build.USER).append("<br />");

        sb.append("<b>Android release:</b> ").append(Build.VERSION.RELEASE).append("<br />");
        sb.append("<b>Android SDK:</b> ").append(Build.VERSION.SDK_INT).append("<br />");
        sb.append("<b>App version:</b> ").append("1.7.2").append("(").append(5120).append(")").append("<br />");
        sb.append("<b>Build time:</b> ").append(Utils.getBuildTime(TimeUtils.READABLE_DATE_TIME_FORMATTER)).append("<br />");

        sb.append("<br />");

        sb.append("<b>Velikost RAM:</b> ").append(Utils.getFormattedSize(context, Utils.getTotalMemory(context))).append("<br />");
        sb.append("<b>Large memory class:</b> ").append(Utils.getFormattedSize(context, Utils.getLargeMemoryClass(context))).append("<br />");
        sb.append("<br />");
        sb.append("<b>Available space:</b> ").append(Utils.getFormattedSize(context, Utils.getFreeSpaceInBytes(context))).append(" (").append(Utils.getFreeSpaceInPercent(context)).append("%)").append("<br />");
        sb.append("<b>Total space:</b> ").append(Utils.getFormattedSize(context, Utils.getTotalSpaceInBytes(context))).append("<br />");

        sb.append("<br />");

        sb.append("<b>Velikost hlavní databáze:</b> ").append(Utils.getFormattedSize(context, Utils.getDatabaseSizeInBytes(context, "WDFleet3D-Main.db"))).append("<br />");

        sb.append("<b>Velikost databáze bodů:</b> ").append(Utils.getFormattedSize(context, Utils.getDatabaseSizeInBytes(context, "WDFleet3D-Positions.db"))).append("<br />");

        sb.append("<b>Velikost databáze požadavků:</b> ").append(Utils.getFormattedSize(context, Utils.getDatabaseSizeInBytes(context, "WDFleet3D-Requests.db"))).append("<br />");

        sb.append("<b>Velikost databáze směrnic:</b> ").append(Utils.getFormattedSize(context, Utils.getDatabaseSizeInBytes(context, "WDFleet3D-TankRules.db"))).append("<br />");


    }

    /**
     * The heading falls back to "WD Updater" when no updater name is given. Non-empty updater text
     * is converted from its spans to HTML with each paragraph line as its own element, so its
     * styling carries into the report.
     */
    public static void addUpdaterInfo(final StringBuilder sb, final CharSequence logUpdaterData, final String brilabexUpdaterName) {
        sb.append("<h1>");
        if (TextUtils.isEmpty(brilabexUpdaterName)) {
            sb.append("WD Updater");
        } else {
            sb.append(brilabexUpdaterName);
        }
        sb.append(":</h1>");
        if (TextUtils.isEmpty(logUpdaterData)) {
            sb.append("no info");
        } else {
            sb.append(HtmlCompat.toHtml(new SpannedString(logUpdaterData), HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL));
        }
    }

    /**
     * dt is the day count and rx the total bytes. The average uses integer division rx / dt, and 0
     * days gives 0 instead of a division by zero. Both values are formatted with
     * Formatter.formatFileSize in the context's locale.
     */
    private static StringBuilder appendDataUsage(@NonNull final Context context, final StringBuilder sb, int dt, long rx, final String typeStr) {
        return sb.append(typeStr).append(" ")
                .append("Průměrně za ").append(dt)
                .append(" dní").append(" ")
                .append(Formatter.formatFileSize(context, (dt != 0 ? rx / dt : 0)))
                .append(" ")
                .append("Celkem spotřeba ").append(Formatter.formatFileSize(context, rx))
                .append("<br />");
    }

    /**
     * Skips zero-byte rows of detailed tags but always prints tag-0 rows, even at zero bytes, so
     * every summarized day appears in the list.
     */
    private static void appendDayDataUsage(@NonNull final Context context, final StringBuilder sb, final DataUsageListItem dii) {
        if (dii.getBytes() == 0 && dii.getTag() != 0) {
            return;
        }
        sb.append("<b>")
                .append(dii.getTime())
                .append(" (")
                .append(getTypeName(dii.getType()))
                .append(" <->")
                .append("&nbsp;").append(EDataUsageTag.getTagName(dii.getTag())).append("&nbsp;")
                .append(getDirectionStr(dii.getDirection()))
                .append(" ")
                .append(getDirectionName(dii.getDirection()))
                .append(")")
                .append("</b>")
                .append(" = ")
                .append(dii.getUsage(context))
                .append("<br />");
    }

    /**
     * Maps the direction codes used by addDataUsage, 1 transmitted and 2 received, to English
     * labels; any other value gives UNKNOWN.
     */
    public static String getDirectionName(int direction) {
        switch (direction) {
            case 1:
                return "Transmitted";
            case 2:
                return "Received";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Arrow form of the same direction codes; an unknown code gets the two-way arrow.
     */
    public static String getDirectionStr(int direction) {
        switch (direction) {
            case 1:
                return "-->";
            case 2:
                return "<--";
            default:
                return "<->";
        }
    }

    /**
     * Maps the network type codes used by addDataUsage, 1 mobile and 2 wifi, to labels for the
     * report.
     */
    public static @NonNull
    String getTypeName(int type) {
        switch (type) {
            case 2:
                return "WIFI";
            case 1:
                return "MOBILE";
            default:
                return "UNKNOWN";
        }
    }
}
