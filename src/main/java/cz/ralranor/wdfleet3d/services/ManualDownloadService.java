/*
 * Runs a foreground service that fetches a PDF from a fixed web address with the injected OkHttp
 * client and saves it in the app's file directory. A start command enqueues the request, and the
 * client later calls back onFailure or onResponse. These callbacks stream the body to a temporary
 * file and rename it to its final name, post DownloadProgressEvents on the default EventBus, show
 * a result notification and stop the service. A traffic snapshot taken just before the request
 * goes to the data-usage logger at the end of both callbacks.
 */
package cz.ralranor.wdfleet3d.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.sdk.NotificationManager;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.utils.FileUtils;
import cz.ralranor.wdfleet3d.utils.LogUtils;
import cz.ralranor.wdfleet3d.utils.Utils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;
import cz.ralranor.wdfleet3d.utils.network.TrafficStatsHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ManualDownloadService extends BaseForegroundService implements Callback {
  @Inject
  PersistentPref mPPref;

  @Inject
  DatabaseMain mMainDb;

  @Inject
  OkHttpClient mOkHttpClient;

  /**
   * Bytes read across download calls; logDataUsage sets it back to zero.
   */
  private int mBytesDownloaded = 0;
  /**
   * Snapshot taken right before the request is enqueued, so the usage logged later covers this
   * call.
   */
  private TrafficStatsHolder mTrafficStatsHolderStart;

  @Override
  public void onCreate() {
    super.onCreate();
    // Fills the @Inject fields before onStartCommand, which needs the client, preferences and
    // database.
    FleetApp.getComponent(this).inject(this);
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    super.onBind(intent);
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);

    processDownload();

    // If the system kills the process, START_REDELIVER_INTENT makes it restart the service with
    // the last intent, which begins the whole download again.
    return START_REDELIVER_INTENT;
  }

  /**
   * Builds the ongoing notification with id 1340 that keeps the service in the foreground; tapping
   * it opens MenuActivity through an immutable PendingIntent.
   */
  @Override
  public void startForegroundWithNotification() {
    NotificationManager manager = NotificationHelper.getNotificationManager(this);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationHelper.getChannelService(manager));
    builder.setOngoing(true);
    String title = getString(R.string.foreground_service_download_text);
    String filename = "manual.pdf";
    String ticker = title + " " + filename;
    Intent intent = MenuActivity.getIntent(this, true);
    builder.setContentTitle(title)
      .setContentText(filename)
      .setSmallIcon(R.drawable.img_notification)
      .setContentIntent(PendingIntent.getActivity(this, 0, intent, UtilsKt.addImmutableFlag(0)))
      .setTicker(ticker);
    NotificationHelper.startForeground(this, true, builder.build(), 1340);
  }

  /**
   * Ids 1341 and 1342 differ from the foreground id 1340, so success and error are posted as
   * separate notifications.
   */
  private void showSuccessNotification(String filename) {
    NotificationManager manager = NotificationManager.getManager(this);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationHelper.getChannelService(manager));
    String message = getString(R.string.notification_download_success, filename);
    builder.setContentTitle(getString(R.string.name))
      .setContentText(message)
      .setTicker(message)
      .setSmallIcon(R.drawable.img_notification)
      .setAutoCancel(true);

    Intent intent = Utils.getLaunchIntentForFilename(this, filename);
    // If no launch intent exists for the file, the notification gets no tap action and only
    // cancels itself when touched.
    if (intent != null) {
      if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
        builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, UtilsKt.addImmutableFlag(0)));
      } else {
        // No application can open the file, so the notification opens an info dialog instead
        Intent dialogIntent = new DialogSimpleSelectActivity.Builder(this, mPPref)
          .setMessage(getString(R.string.active_route_files_application_not_found, filename))
          .addSingleInputItem(R.string.ok)
          .build();
        // The dialog is started from a notification, outside any existing activity task, so it is
        // given a task of its own.
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, dialogIntent, UtilsKt.addImmutableFlag(0)));
      }
    }
    manager.notify(1341, builder.build());
  }

  /**
   * Unlike the success notification, this one has no tap action; it only cancels itself when
   * touched.
   */
  private void showErrorNotification(String filename) {
    NotificationManager manager = NotificationHelper.getNotificationManager(this);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationHelper.getChannelService(manager));
    String message = getString(R.string.notification_download_error, filename);
    builder.setContentTitle(getString(R.string.name))
      .setContentText(message)
      .setTicker(message)
      .setSmallIcon(R.drawable.img_notification)
      .setAutoCancel(true);

    manager.notify(1342, builder.build());
  }

  private void processDownload() {
    Timber.d("processDownload: url=%s", "https://www.vendor.example/downloads/manual.pdf");
    Request.Builder requestBuilder = new Request.Builder()
      .url("https://www.vendor.example/downloads/manual.pdf")
      .tag("manual");
    Request request = requestBuilder.build();
    // Taking the snapshot before enqueue puts every byte of this call after the starting point.
    mTrafficStatsHolderStart = TrafficStatsHolder.start(this);
    // enqueue returns at once, and OkHttp reports to this service's onFailure or onResponse on its
    // own thread. The service keeps running until one of them calls stopService.
    mOkHttpClient.newCall(request).enqueue(this);
  }

  @Override
  public void onFailure(Call call, @NonNull IOException e) {
    Timber.w("error start download");
    logDataUsage();
    EventBus.getDefault().post(new DownloadProgressEvent());
    showErrorNotification("manual");

    // A failed call is not retried; the service simply stops.
    stopService();
  }

  @Override
  public void onResponse(Call call, @NonNull Response response) {
    Timber.d("success downloading file");
    File dir = FileUtils.getWdFleetDir(this);
    // Data is first written to a temporary file in the same directory, so the final name is only
    // reached after the whole body has been written.
    File f = FileUtils.getTempFile(dir, "manual.pdf");
    File download = new File(dir, "manual.pdf");
    Timber.d("start download");
    // Subscribers get one event here and another at the end of each outcome, so they see both
    // start and finish even though the event carries no data.
    EventBus.getDefault().post(new DownloadProgressEvent());
    // A non-2xx status closes the body unread and shows the error notification. A null body
    // matches neither branch, so usage is logged and the service stops with no result
    // notification.
    if (!response.isSuccessful()) {
      response.close();
      Timber.w("error status %d", response.code());
      EventBus.getDefault().post(new DownloadProgressEvent());
      showErrorNotification("manual.pdf");
    } else if (response.body() != null) {
      // Try-with-resources closes the body's stream on success and on IOException alike.
      try (InputStream is = response.body().byteStream()) {
        download(is, f);

        f.renameTo(download);

        Timber.d("finish download");
        EventBus.getDefault().post(new DownloadProgressEvent());
        showSuccessNotification("manual.pdf");
      } catch (IOException e) {
        // Deleting the partial temporary file leaves no half-written data, and the final file is
        // not touched.
        f.delete();
        Timber.w("error during download");
        EventBus.getDefault().post(new DownloadProgressEvent());
        showErrorNotification("manual.pdf");
      }
    }

    // Runs after every branch above, so usage is always logged before stopping.
    logDataUsage();
    stopService();
  }

  /**
   * Removes the foreground notification and then stops this service instance.
   */
  private void stopService() {
    NotificationHelper.stopForeground(this, true);
    stopSelf();
  }

  /**
   * The event has no fields; it only signals that download progress or state changed.
   */
  public static class DownloadProgressEvent {
    public DownloadProgressEvent() { }
  }

  private void logDataUsage() {
    // Passes the main database, the preference value and the start snapshot to LogUtils.
    LogUtils.logDataUsage(this, mMainDb, mPPref.logDataUsage(), this.mTrafficStatsHolderStart);
    mBytesDownloaded = 0;
  }

  private void download(InputStream inputStream, File outputFile) throws IOException {
    // Each read takes at most 200000 bytes. With reads of 200000 each, the total after the first
    // read is 200000, which is not more than nextStep (200000), so no event is posted. After the
    // second read the total is 400000, so one event is posted and nextStep becomes 400000.
    long downloadProgressBytesStep = 200000L;
    try (Source source = Okio.buffer(Okio.source(inputStream)); BufferedSink sink = Okio.buffer(Okio.sink(outputFile))) {
      long totalBytesRead = 0L;
      long nextStep = downloadProgressBytesStep;
      long bytesRead;
      // A progress event is posted each time another step of bytes has been written
      while ((bytesRead = source.read(sink.buffer(), downloadProgressBytesStep)) != -1L) {
        mBytesDownloaded += bytesRead;
        totalBytesRead += bytesRead;

        if (totalBytesRead > nextStep) {
          EventBus.getDefault().post(new DownloadProgressEvent());
          nextStep += downloadProgressBytesStep;
        }

        // Flushing after every read moves the buffered bytes to the file, so memory holds about
        // one step at a time.
        sink.flush();
      }
    }
  }

  /**
   * Static entry points that start or stop the service through the same explicit intent.
   */
  public static void startForegroundService(Context context) {
    ServiceExecutor.startForegroundService(context, getIntentService(context));
  }

  public static void stopService(Context context) {
    context.stopService(getIntentService(context));
  }

  private static Intent getIntentService(Context context) {
    return new Intent(context, ManualDownloadService.class);
  }

}
