/*
 * Watches the current-location stream and queries the active car's tank rules for the latest fix.
 * It keeps rules that are within the preferred near distance, already valid and of status 8 or 4,
 * and splits them into two lists. If anyone is listening, it posts the first kept rule on the
 * default EventBus, and it raises a local notification when that rule's id differs from the last
 * one notified. Call subscribe or subscribeIfNot to start the pipeline; onDestroy or
 * clearTankRulesMap disposes it.
 */
package cz.ralranor.wdfleet3d.utils;

import android.content.Context;
import android.location.Location;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.notifications.NotificationBundle;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.notifications.Notifications;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.db.model.TankRule;
import cz.ralranor.wdfleet3d.storage.db.model.items.TankRules;
import cz.ralranor.wdfleet3d.storage.db.schemes.TankRuleSchema;
import cz.ralranor.wdfleet3d.storage.memory.LocationHolder;
import cz.ralranor.wdfleet3d.storage.memory.LocationRepository;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.ZonedDateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class TankRulesWorker {

    /**
     * Filled in by the application component in the constructor, before subscribe can use them.
     */
    @Inject
    PersistentPref mPPref;
    @Inject
    LoggedPref mLPref;
    @Inject
    DatabaseTankRules mTankRulesDb;
    @Inject
    NotificationHelper mNotificationHelper;
    @Inject
    LocationRepository mLocationRepository;

    private final Context mContext;

    /**
     * Null while no pipeline has been started or after unsubscribe; subscribeIfNot relies on this.
     */
    private Disposable mTankRulesSubscription;
    /**
     * Id of the last rule notified, -1 for none; unsubscribe does not reset it, so a resubscribed
     * pipeline still skips that same rule.
     */
    private int mNotifiedTankRuleId = -1;

    public TankRulesWorker(Context context) {
        FleetApp.getComponent(context).inject(this);
        mContext = context;
    }

    public void subscribe() {
        // Disposing first ensures that only one location pipeline feeds notifications at a time.
        unsubscribe(); // just to be sure - clear subscription
        // throttleLatest emits the first fix and then at most the latest fix per 10 seconds.
        // switchMap drops a still-running query when a newer fix arrives.
        mTankRulesSubscription = mLocationRepository.getObservableCurrentLocation()
                .throttleLatest(10, TimeUnit.SECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .switchMap(v -> {
                    if (v instanceof LocationHolder.Value) {
                        return fetchNearestTankRules(((LocationHolder.Value) v).getLocation());
                    }
                    // A holder without a location value is mapped to an empty list, so the later
                    // steps get no rules to report.
                    return Observable.just(new ArrayList<TankRule>()); // cancel current request (switch to fake one) and return empty list
                })
                .map(v -> processTankRulesForNotifications((List) v))
                .observeOn(Schedulers.io())
                .map(v -> {
                    notifyNearestTankRule((TankRules) v);
                    // The Boolean exists only so the success handler has something to log.
                    return Boolean.TRUE;
                })
                .subscribe(
                        v -> Timber.d("Tank Rules processed - %s", v),
                        e -> Timber.e((Throwable) e, "Tank Rules cannot process")
                );
    }

    private void unsubscribe() {
        RxUtils.dispose(mTankRulesSubscription);
        mTankRulesSubscription = null;
    }

    public void onDestroy() {
        unsubscribe();
    }

    public void clearTankRulesMap() {
        unsubscribe();
    }

    public void subscribeIfNot() {
        // If the chain has ended with an error, this field is still set, so only subscribe starts
        // a new pipeline.
        if (mTankRulesSubscription == null) {
            subscribe();
        }
    }

    private Observable fetchNearestTankRules(Location location) {
        // Selects every column plus a distance expression that TankRuleSchema builds from the
        // fix's coordinates, aliased unsqrtedDistance for ordering.
        final String[] selection = {"*", TankRuleSchema.buildDistanceQuery(location.getLatitude(), location.getLongitude()) + " AS unsqrtedDistance"};
        final ArrayList<String> args = new ArrayList<>();
        // The first three arguments bind, in order, to the car id and the two status placeholders
        // of the base query below.
        args.add(Integer.toString(mLPref.activeCarId()));
        args.add(Integer.toString(0));
        args.add(Integer.toString(1));
        final StringBuilder queryAppend = new StringBuilder();
        // Each disabled filter appends one placeholder and its argument together, so clause order
        // and argument order must stay matched. For example, with the full and gasoline filters
        // off, the query ends "AND TaR_status != ? AND TaR_type != ?" and the arguments are
        // [carId, "0", "1", "8", "0"].
        if (!mPPref.tankRulesFilterToFull()) {
            queryAppend.append(" AND ").append("TaR_status != ?");
            args.add(Integer.toString(8));
        }
        if (!mPPref.tankRulesFilterToRouteEnd()) {
            queryAppend.append(" AND ").append("TaR_status != ?");
            args.add(Integer.toString(4));
        }
        if (!mPPref.tankRulesFilterGasoline()) {
            queryAppend.append(" AND ").append("TaR_type != ?");
            args.add(Integer.toString(0));
        }
        if (!mPPref.tankRulesFilterCharging()) {
            queryAppend.append(" AND ").append("TaR_type != ?");
            args.add(Integer.toString(1));
        }
        final String query = "TaR_id_car = ? AND TaR_status != ? AND TaR_status != ?"
                + queryAppend;
        final String[] queryArgsFinal = new String[args.size()];
        for (int i = 0; i < args.size(); i++) {
            queryArgsFinal[i] = args.get(i);
        }
        // Sorted on the alias and capped at 100 rows.
        return mTankRulesDb.tankRuleDao().getList(selection, query, "unsqrtedDistance DESC", "100", queryArgsFinal);
    }

    private boolean isTankRuleValid(TankRule tankRule, ZonedDateTime zonedDoDateTime) {
        // A rule without mValidFrom always counts as valid; otherwise its parsed start must be
        // earlier than the given time.
        return tankRule.mValidFrom == null || TimeUtils.lt(TimeUtils.parseTankRule(tankRule.mValidFrom), zonedDoDateTime);
    }

    private TankRules processTankRulesForNotifications(List tankRules) {
        // The event is posted before the notification step sees the same split result.
        final TankRules splittedTankRules = getDistancesAndSplitByRuleType(tankRules);
        sendTankRulesNearestEvent(splittedTankRules);
        return splittedTankRules;
    }

    private void notifyNearestTankRule(TankRules splittedTankRules) {
        // Both preferences gate only the notification; sendTankRulesNearestEvent has already run
        // without that check.
        if (!mPPref.activated() || !mPPref.notifyTankRules()) {
            return;
        }
        if (splittedTankRules.isNonEmpty()) {
            final TankRule tankRule = splittedTankRules.getFirst();
            // Notifies only when the leading rule changes. For example, rule 5 is notified once
            // while it stays first; rule 7 then notifies, and a return to 5 notifies again.
            if ((tankRule != null) && (tankRule.mIdRule != null) && (mNotifiedTankRuleId != tankRule.mIdRule)) {
                Timber.d("flag idRule %d as notified", tankRule.mIdRule);
                mNotifiedTankRuleId = tankRule.mIdRule;
                showNearTankRuleNotification(tankRule.mLocName);
            }
        }
    }

    /**
     * Wraps the rule name in one bundle of notification type 10 and passes it to
     * NotificationHelper.
     */
    private void showNearTankRuleNotification(String tankRuleName) {
        final NotificationBundle bundle = new NotificationBundle();
        bundle.setNotificationType(10);
        bundle.setContent(tankRuleName);
        final ArrayList<NotificationBundle> bundles = new ArrayList<>();
        bundles.add(bundle);
        final Notifications notifications = new Notifications();
        notifications.setBundles(bundles);
        mNotificationHelper.processNotifications(notifications);
    }

    private void sendTankRulesNearestEvent(TankRules splittedTankRules) {
        // The subscriber check avoids building an event nobody receives. An event is posted only
        // when getFirst returns a rule.
        if (EventBus.getDefault().hasSubscriberForEvent(TankRulesNearestEvent.class)) {
            TankRule tankRule = splittedTankRules.getFirst();
            if (tankRule != null) {
                final TankRulesNearestEvent event = new TankRulesNearestEvent(mContext);
                event.setTankRule(tankRule);
                EventBus.getDefault().post(event);
            }
        }
    }

    private TankRules getDistancesAndSplitByRuleType(List tankRules) {
        final ZonedDateTime zonedDoDateTime = TimeUtils.getNowLocalDateTime();
        final ArrayList<TankRule> filteredFreeTankRules = new ArrayList<>();
        final ArrayList<TankRule> filteredStopDeviceCheckTankRules = new ArrayList<>();
        for (TankRule tankRule : (List<TankRule>) tankRules) {
            // A null distance becomes 0, and a 0 distance is rejected by the next check, the same
            // as one at or beyond tankRulesNearDistance. For example, with a limit of 500, a rule
            // at 300 with status 8 goes to the first list.
            final double distance = (tankRule.mlDistance != null) ? tankRule.mlDistance : 0;
            if ((distance != 0) && (distance < mPPref.tankRulesNearDistance())) {
                if (!isTankRuleValid(tankRule, zonedDoDateTime)) {
                    continue;
                }
                // Only statuses 8 and 4 are kept; a rule with any other or null status is dropped
                // even when near and valid.
                if (tankRule.mStatus != null) {
                    if (tankRule.mStatus == 8) {
                        filteredFreeTankRules.add(tankRule);
                    } else if (tankRule.mStatus == 4) {
                        filteredStopDeviceCheckTankRules.add(tankRule);
                    }
                }
            }
        }
        return new TankRules(filteredFreeTankRules, filteredStopDeviceCheckTankRules);
    }

    /**
     * Carries the first rule's name and its distance, already formatted through TextsUtils with
     * the worker's context; a null distance is formatted as 0.
     */
    public static class TankRulesNearestEvent {
        private final Context mContext;

        private String mName;
        private String mDistance;

        TankRulesNearestEvent(Context context) {
            this.mContext = context;
        }

        void setTankRule(TankRule tankRule) {
            this.mName = tankRule.mLocName;
            this.mDistance = TextsUtils.getHumanReadableDistance(mContext, (tankRule.mlDistance != null) ? tankRule.mlDistance.floatValue() : 0.f);
        }

        public String getName() {
            return mName;
        }

        public String getDistance() {
            return mDistance;
        }
    }
}
