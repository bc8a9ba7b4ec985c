/*
 * Runs a foreground service that sends stored offline web requests one at a time. On a background
 * task, each start command registers a receiver for the DataLoader actions, deletes done requests
 * older than three days, and reloads pending ids from the requests database. When the internet is
 * reachable and nothing is in flight, it then sends the first id. The receiver compares each
 * result broadcast with the id in flight; a match removes that id, clears the marker and sends the
 * next one. mCurrentRequest and the synchronized pending list are the state these background tasks
 * share.
 */
package cz.ralranor.wdfleet3d.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.io.DataLoader;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.io.model.ParcelableLong;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.utils.Function;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import hu.akarnokd.rxjava3.consumers.SingleConsumers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class OfflineSenderService extends BaseForegroundService {

  @Inject
  WebService mWebService;

  @Inject
  DatabaseRequests mRequestsDb;

  /**
   * -1000 means no request is in flight; the receiver also uses it for a broadcast that carries no
   * usable id.
   */
  private int mCurrentRequest = -1000;

  /**
   * Synchronized because start-command tasks and receiver tasks both change it from background
   * code.
   */
  private final List mPendingRequests = Collections.synchronizedList(new ArrayList());
  private CompositeDisposable mCompositeDisposable;

  /**
   * The receiver holds the service only through a weak reference.
   */
  private final BroadcastReceiver mReceiver = new OfflineSenderReceiver(this);

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    super.onBind(intent);
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    FleetApp.getComponent(this).inject(this);
  }

  @Override
  public void onDestroy() {
    // Subscriptions are cleared first so queued tasks are disposed before the receiver goes away.
    clearSubscriptions();
    if (mReceiver != null)
      try {
        // Guarded because unregistering throws if no start command ever registered the receiver.
        unregisterReceiver(mReceiver);
      } catch (Exception e) {
        Timber.w(e, "receiver not unregistered");
      }
    super.onDestroy();
  }

  public List getPendingRequests() {
    return mPendingRequests;
  }

  public int getCurrentRequest() {
    return mCurrentRequest;
  }

  public void resetCurrentRequest() {
    mCurrentRequest = -1000;
  }

  private void registerReceivers() {
    IntentFilter filter = new IntentFilter();
    // Priority 500 places this receiver before lower-priority receivers of an ordered broadcast,
    // which is what makes abortBroadcast meaningful.
    filter.setPriority(500);
    DataLoader.addActionsToIntentFilter(filter);
    if (mReceiver != null)
      registerReceiver(mReceiver, filter);
  }

  private void removeOldDoneRequests() {
    // Cutoff is now minus three days, in epoch milliseconds; done requests older than that are
    // deleted.
    long before = TimeUtils.getNowLocalDateTime().minusDays(3).toInstant().toEpochMilli();
    mRequestsDb.requestDao().deleteOldDone(before);
  }

  private void sendNextRequest() {
    if (mPendingRequests.size() > 0) {
      // Only the head is sent and it stays in the list; the receiver removes it once its result
      // arrives.
      mCurrentRequest = (int) mPendingRequests.get(0);
      Timber.d("sending next request: %d", mCurrentRequest);
      mWebService.sendOfflineRequest(mCurrentRequest);
    } else {
      Timber.d("no pending request");
    }
  }

  private void fetchRequests() {
    // Appends to the list; onStartCommand clears it just before, so repeated starts do not add the
    // same ids twice.
    List<Integer> pendingRequests = mRequestsDb.requestDao().getLatestRequestIds();
    for (Integer pendingRequest : pendingRequests) {
      Timber.d("pending request: %d", pendingRequest);
      mPendingRequests.add(pendingRequest);
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);

    handleInBackground(() -> {
      registerReceivers();
      removeOldDoneRequests();
      // If there is no internet, the list stays empty until a later start command.
      mPendingRequests.clear();
      if (Utils.isInternetAvailable(getApplicationContext())) {
        fetchRequests();
        // If a request is already in flight from an earlier start, nothing is sent here; its
        // result broadcast will trigger the next send.
        if (mCurrentRequest == -1000)
          sendNextRequest();
      }
    });

    return START_REDELIVER_INTENT;
  }

  /**
   * Wraps the function in a Single that returns true, runs it through Utils.backgroundSingle, and
   * ties it to the composite so it is disposed on completion or in onDestroy. Errors are only
   * logged.
   */
  private void handleInBackground(Function function) {
    if (mCompositeDisposable == null)
      mCompositeDisposable = new CompositeDisposable();
    SingleConsumers.subscribeAutoDispose(Utils.backgroundSingle(
        () -> {
          function.call();
          return true;
        }),
      mCompositeDisposable,
      o -> Timber.d("Processed requests - success"),
      throwable -> Timber.e(throwable, "Processed requests - error")
    );
  }

  private void clearSubscriptions() {
    if (mCompositeDisposable != null)
      mCompositeDisposable.clear();
    // Set to null so the next handleInBackground call creates a fresh composite.
    mCompositeDisposable = null;
  }

  public static void startForegroundService(Context context) {
    ServiceExecutor.startForegroundService(context, getIntentService(context));
  }

  public static void stopService(Context context) {
    context.stopService(getIntentService(context));
  }

  private static Intent getIntentService(Context context) {
    return new Intent(context, OfflineSenderService.class);
  }

  private static class OfflineSenderReceiver extends BroadcastReceiver {

    private final WeakReference mService;

    private OfflineSenderReceiver(OfflineSenderService service) {
      mService = new WeakReference(service);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null && intent.getExtras() != null) {
        ((OfflineSenderService) mService.get()).handleInBackground(() -> {
          int dbId;
          // The id may arrive as an Integer or a ParcelableLong narrowed to int; any other type
          // counts as no id, and the broadcast is ignored.
          Object dbIdValue = intent.getExtras().get("webservice_request_db_id");
          if (dbIdValue instanceof Integer) {
            dbId = (int) dbIdValue;
          } else if (dbIdValue instanceof ParcelableLong) {
            dbId = ((ParcelableLong) dbIdValue).getValue().intValue();
          } else {
            dbId = -1000;
          }

          if (dbId == -1000) {
            return;
          }

          // A result from an offline send that does not belong to the current request is aborted
          // without changing the queue.
          boolean fromOffline = intent.getBooleanExtra("webservice_from_offline", false);

          // The answer to the request being sent completes it and triggers the next one
          if (dbId == ((OfflineSenderService) mService.get()).getCurrentRequest()) {
            ((OfflineSenderService) mService.get()).getPendingRequests().remove(Integer.valueOf(((OfflineSenderService) mService.get()).getCurrentRequest()));
            ((OfflineSenderService) mService.get()).resetCurrentRequest();
            abortBroadcast();
            if (Utils.isInternetAvailable(context)) {
              ((OfflineSenderService) mService.get()).sendNextRequest();
            }
          } else if (fromOffline) {
            abortBroadcast();
          }
        });
      }
    }

  }

}
