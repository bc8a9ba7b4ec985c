/*
 * Downloads the data the app needs for the active car, one step at a time. Each finished step is
 * stored as a boolean flag in LoggedPref. findTodo reads those flags, redraws fifteen progress
 * boxes and picks the next unfinished step, and startLoop starts that step's request. Replies come
 * back as broadcasts to mReceiver, which sets the matching flag through setValueSaveAndLoop and
 * calls startLoop again, so the loop moves forward one step per reply. onCreate clears every flag
 * first, so each new instance downloads everything again, and the first time the loop finishes it
 * opens MenuActivity.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import javax.inject.Inject;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityGetDataBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.io.model.MobileMessageApiModel;
import cz.ralranor.wdfleet3d.io.model.ParcelableLong;
import cz.ralranor.wdfleet3d.push.PushMessagingRegistrationService;
import cz.ralranor.wdfleet3d.services.job.GetDataService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.db.DbUtils;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LicenseUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.objectbox.Box;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Random;

import timber.log.Timber;

public class GetDataActivity extends BaseActivityDisposable {
    /**
     * Number of download steps and also of progress boxes; findTodo and drawCount both assume
     * exactly this many flags and views.
     */
    private final int ITEMS_COUNT = 15;
    /**
     * Progress boxes at indexes 0 to 14; initComponents fills them, and it must run before
     * drawCount is first called.
     */
    private final View[] mGetDataItems = new View[ITEMS_COUNT];
    private ActivityGetDataBinding mBinding;

    @Inject
    LoggedPref mLPref;
    @Inject
    WebService mWebService;
    @Inject
    DatabaseMain mMainDb;
    @Inject
    DatabaseTankRules mTankRulesDb;
    @Inject
    DatabaseRequests mRequestsDb;
    @Inject
    Box mBoxBrilabexRoute;

    /**
     * Static, so it can be read without a reference to this activity; it is true from the moment a
     * step is started until findTodo finds nothing left.
     */
    public static boolean isSyncing;

    /**
     * Id of this activity instance, sent with every request; it is made once in onCreate, so it
     * stays the same across pauses and resumes.
     */
    private int mCurrentSessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @Inject fields; this must come before any use of mLPref or the databases
        // below.
        FleetApp.getComponent(this).inject(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_get_data);

        initComponents();

        // Seeding with the current local time in milliseconds gives each new instance its own id,
        // unless two start in the same millisecond.
        mCurrentSessionId = new Random(TimeUtils.getNowLocalDateTimeMillis()).nextInt();

        // set all data as unloaded before we continue
        mLPref.haveDownloadedData(false);
        mLPref.getDataDriversList(false);

        mLPref.getWdFleetData(false);
        mLPref.getDataFileType(false);
        mLPref.getDataUserMess(false);
        mLPref.getDataAetrMess(false);
        mLPref.getDataTankRules(false);
        mLPref.getDataCarCosts(false);
        mLPref.getDataCarCostTypes(false);
        mLPref.getDataCarsIdPosition(false);
        mLPref.getDataIdgcm(false);
        mLPref.getDataMobileApp(false);
        mLPref.getDataContainers(false);
        mLPref.getDataTrailers(false);
        mLPref.getDataWorklog(false);
        // Clearing the truncate flag as well makes findTodo return step 15 first, so car data is
        // truncated before any new data is fetched.
        mLPref.getDataTruncateDb(false);

        //clear all requests already sent
        mRequestsDb.requestDao().deleteAll();
        logLifecycle(getClass(), "OnCreate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(getClass(), "OnPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle(getClass(), "OnDestroy");
    }

    /**
     * Fills the first count boxes and empties the rest; for example, count 3 fills indexes 0 to 2
     * and empties 3 to 14, count 0 empties every box and 15 fills them all.
     */
    private void drawCount(final int count) {
        for (int i = 0; i < ITEMS_COUNT; i++) {
            if (i < count) {
                mGetDataItems[i].setBackgroundResource(R.drawable.get_data_item_fill);
            } else {
                mGetDataItems[i].setBackgroundResource(R.drawable.get_data_item_empty);
            }
        }
    }

    /**
     * Redraws the progress items and picks the next download step.
     *
     * @return 0 as nothing to do, otherwise the number of the next step
     */
    private int findTodo() {
        int count = 0;
        // The variable names follow the order the flags are read here, not the step numbers
        // returned below.
        boolean first = mLPref.getDataDriversList();
        boolean second = mLPref.getWdFleetData();
        boolean third = mLPref.getDataFileType();
        boolean fourth = mLPref.getDataUserMess();
        boolean fifth = mLPref.getDataAetrMess();
        boolean sixth = mLPref.getDataTankRules();
        boolean seven = mLPref.getDataCarCosts();
        boolean eight = mLPref.getDataCarCostTypes();
        boolean nine = mLPref.getDataCarsIdPosition();
        boolean ten = mLPref.getDataIdgcm();
        boolean eleven = mLPref.getDataMobileApp();
        boolean twelve = mLPref.getDataContainers();
        boolean thirteen = mLPref.getDataTrailers();
        boolean fourteen = mLPref.getDataTruncateDb();
        boolean fifteen = mLPref.getDataWorklog();

        // The count ignores which steps are done, so finished steps always fill the boxes from the
        // left.
        if (first) {
            count++;
        }
        if (second) {
            count++;
        }
        if (third) {
            count++;
        }
        if (fourth) {
            count++;
        }
        if (fifth) {
            count++;
        }
        if (sixth) {
            count++;
        }
        if (seven) {
            count++;
        }
        if (eight) {
            count++;
        }
        if (nine) {
            count++;
        }
        if (ten) {
            count++;
        }
        if (eleven) {
            count++;
        }
        if (twelve) {
            count++;
        }
        if (thirteen) {
            count++;
        }
        if (fourteen) {
            count++;
        }
        if (fifteen) {
            count++;
        }

        drawCount(count);

        // Steps are picked in a fixed priority that differs from their numbers: 15, 5, 9, 1, 2, 3,
        // 4, 6, 7, 8, 10, 11, 12, 13, 14. For example, with only truncation and drivers done,
        // count is 2, two boxes fill and 9 is returned, which starts getWdFleetData.
        if (!fourteen) {
            return 15;
        }
        if (!first) {
            return 5;
        }
        if (!second) {
            return 9;
        }
        if (!third) {
            return 1;
        }
        if (!fourth) {
            return 2;
        }
        if (!fifth) {
            return 3;
        }
        if (!sixth) {
            return 4;
        }
        if (!seven) {
            return 6;
        }
        if (!eight) {
            return 7;
        }
        if (!nine) {
            return 8;
        }
        if (!ten) {
            return 10;
        }
        if (!eleven) {
            return 11;
        }
        if (!twelve) {
            return 12;
        }
        if (!thirteen) {
            return 13;
        }
        if (!fifteen) {
            return 14;
        }
        return 0;
    }

    /**
     * Runs one turn of the loop: it starts at most one step and returns. The next turn comes from
     * mReceiver, setValueSaveAndLoop or the truncation callback; a call made before the reply
     * arrives just sends the pending step again.
     */
    private void startLoop() {
        int loopResult = findTodo();
        if (loopResult == 0) {
            isSyncing = false;
            Utils.stopProgress(mBinding.progress);
            // onCreate set this flag to false, so the first finish in this instance opens the
            // menu; a later finish with the flag already true only stops the progress.
            if (!mLPref.haveDownloadedData()) {
                // if not have, wake up action for first time is over --> show menu
                mLPref.haveDownloadedData(true);
                Intent intent = new Intent(GetDataActivity.this, MenuActivity.class);
                intent.putExtra("new_splash", true);
                ActivityUtils.finishAndStartActivity(this, intent);
            }
            return;
        }
        // Set before the step starts, because getMobileApp can mark its step done and re-enter
        // startLoop before this method returns.
        isSyncing = true;
        Utils.startProgress(mBinding.progress);
        // Each case only starts the work and leaves its flag unset; only case 15, and case 11 when
        // startGetMobileApp returns false, set the flag themselves.
        switch (loopResult) {
            case 1:
                getFileTypes();
                break;
            case 2:
                getCarMobileMess(MobileMessageApiModel.TYPE_USER_MESS);
                break;
            case 3:
                getCarMobileMess(MobileMessageApiModel.TYPE_AETR_MESS);
                break;
            case 4:
                getTankRules();
                break;
            case 5:
                getDrivers();
                break;
            case 6:
                getCarCosts();
                break;
            case 7:
                getCarCostTypes();
                break;
            case 8:
                getCarsIdPosition();
                break;
            case 9:
                getWdFleetData();
                break;
            case 10:
                setIdgcm();
                break;
            case 11:
                getMobileApp();
                break;
            case 12:
                getContainers();
                break;
            case 13:
                getTrailers();
                break;
            case 14:
                getWorklog();
                break;
            case 15:
                // Truncation runs off the main thread, and the flag is set and the loop continued
                // back on the main thread. On error a log is written, the flag stays unset and
                // the loop is continued, so startLoop tries truncation again.
                addSubscription(Single.fromCallable(() -> {
                    DbUtils.truncateCarDataInDb(mMainDb, mTankRulesDb, false);
                    return true;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                    setValueSaveAndLoop(getDataTruncateDb -> mLPref.getDataTruncateDb(getDataTruncateDb));
                }, throwable -> {
                    Timber.e(throwable, "Cannot truncate car data in database.");
                    startLoop();
                }));
                break;
        }
    }

    /**
     * Puts the fifteen bound boxes into slots 0 to 14 so drawCount can walk them by index.
     */
    private void initComponents() {
        mGetDataItems[0] = mBinding.getDataItem1;
        mGetDataItems[1] = mBinding.getDataItem2;
        mGetDataItems[2] = mBinding.getDataItem3;
        mGetDataItems[3] = mBinding.getDataItem4;
        mGetDataItems[4] = mBinding.getDataItem5;
        mGetDataItems[5] = mBinding.getDataItem6;
        mGetDataItems[6] = mBinding.getDataItem7;
        mGetDataItems[7] = mBinding.getDataItem8;
        mGetDataItems[8] = mBinding.getDataItem9;
        mGetDataItems[9] = mBinding.getDataItem10;
        mGetDataItems[10] = mBinding.getDataItem11;
        mGetDataItems[11] = mBinding.getDataItem12;
        mGetDataItems[12] = mBinding.getDataItem13;
        mGetDataItems[13] = mBinding.getDataItem14;
        mGetDataItems[14] = mBinding.getDataItem15;
    }

    /**
     * Marks a step done by passing true to the given LoggedPref setter, then starts the next turn.
     * RxJava's Consumer may throw any Throwable, hence the catch. A failing setter is only logged,
     * so the flag stays false and the next turn picks the same step again.
     */
    private void setValueSaveAndLoop(final Consumer<Boolean> setter) {
        try {
            setter.accept(true);
        } catch (Throwable e) {
            Timber.e(e);
        }

        startLoop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered before startLoop in onResume so a reply to the first step is not missed. These actions
        // must match the cases in the receiver's switch.
        if (mReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cz.ralranor.wdfleet.intent.3");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.7");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.10");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.13");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.14");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.30");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.19");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.22");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.27");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.18");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.15");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.16");
            intentFilter.addAction("cz.ralranor.wdfleet.intent.32");

            // RECEIVER_NOT_EXPORTED means only broadcasts from within this app reach mReceiver.
            ContextCompat.registerReceiver(this, mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no active car, checkCar has already replaced this screen with SelectCarActivity, so
        // no step is started.
        if (checkCar()) {
            // Starting the loop on every resume sends the pending step again, which covers a reply
            // missed while the receiver was unregistered after onStop.
            startLoop();
        }
        logLifecycle(getClass(), "OnResume");
    }

    @Override
    protected void onStop() {
        // Mirrors the registration in onStart; if unregistering fails, for example because the
        // receiver was never registered, the error is logged as a warning instead of crashing.
        if (mReceiver != null) {
            try {
                this.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                Timber.w(e, "receiver not unregistered");
            }
        }
        super.onStop();
    }

    private boolean checkCar() {
        int carId = mLPref.activeCarId();
        if (carId == 0) { //no active car (or none any)
            ActivityUtils.finishAndStartActivity(this, SelectCarActivity.class);
            return false;
        }
        return true;
    }

    /**
     * Handles the reply for every step except 15, whose flag is set by its own callback. The
     * result code is checked before the action. Any code other than -101, -103 and -104 counts as
     * success for the step named by the action.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -100 is the value used when the intent carries no result code, and it is then
            // treated like any other success code.
            final int result = intent.getIntExtra("webservice_result_code", -100);
            // A null action becomes an empty string so the string switch cannot throw; empty
            // matches no case, so the reply is ignored.
            String action = "";
            if (intent.getAction() != null) {
                action = intent.getAction();
            }

            // A retry works because the step's flag is still unset, so findTodo returns the same
            // step.
            if (result == -103) {
                // try the current step again
                startLoop();
            } else if (result == -101) {
                // offline
                SnackbarUtils.showIndefinite(mBinding.getRoot(), R.string.get_data_offline_get);
                // Leaves for LoginActivity, so unfinished steps are not retried on this screen.
                ActivityUtils.finishAndStartActivity(GetDataActivity.this, LoginActivity.class);
            } else if (result == -104) {
                // user no longer exists
                Utils.logout(GetDataActivity.this, GetDataActivity.this.getApplicationContext(),
                        mWebService, mLPref, mMainDb, mTankRulesDb, mBoxBrilabexRoute);
                Utils.showDialog(GetDataActivity.this, mPPref, R.string.user_not_exist_try_relogin);
            } else {
                // If an action matches no case, no flag is set and the loop waits until the next
                // onResume sends the step again.
                switch (action) {
                    case "cz.ralranor.wdfleet.intent.32":
                        setValueSaveAndLoop(mLPref::getDataWorklog);
                        break;
                    case "cz.ralranor.wdfleet.intent.7":
                        // Both message steps reply under intent.7, so the type carried as a
                        // ParcelableLong decides which flag is set. A missing or null value, or
                        // any other type, sets no flag.
                        Parcelable carMessType = intent.getParcelableExtra("cz.ralranor.wdfleet3d.broadcast.data");
                        if (carMessType instanceof ParcelableLong) {
                            ParcelableLong parcelableLong = (ParcelableLong) carMessType;
                            Long dbResultLong = parcelableLong.getValue();

                            if (dbResultLong != null) {
                                // The null check above is needed, because comparing with an int
                                // unboxes the Long.
                                if (dbResultLong == MobileMessageApiModel.TYPE_USER_MESS) {
                                    setValueSaveAndLoop(mLPref::getDataUserMess);
                                } else if (dbResultLong == MobileMessageApiModel.TYPE_AETR_MESS) {
                                    setValueSaveAndLoop(mLPref::getDataAetrMess);
                                }
                            }
                        }
                        break;
                    case "cz.ralranor.wdfleet.intent.15":
                        setValueSaveAndLoop(mLPref::getDataContainers);
                        break;
                    case "cz.ralranor.wdfleet.intent.16":
                        setValueSaveAndLoop(mLPref::getDataTrailers);
                        break;
                    case "cz.ralranor.wdfleet.intent.19":
                        setValueSaveAndLoop(mLPref::getDataFileType);
                        break;
                    case "cz.ralranor.wdfleet.intent.10":
                        setValueSaveAndLoop(mLPref::getDataDriversList);
                        break;
                    case "cz.ralranor.wdfleet.intent.22":
                        setValueSaveAndLoop(mLPref::getDataCarsIdPosition);
                        break;
                    case "cz.ralranor.wdfleet.intent.27":
                        setValueSaveAndLoop(mLPref::getDataIdgcm);
                        break;
                    case "cz.ralranor.wdfleet.intent.18":
                        setValueSaveAndLoop(mLPref::getDataMobileApp);
                        break;
                    case "cz.ralranor.wdfleet.intent.13":
                        setValueSaveAndLoop(mLPref::getDataTankRules);
                        break;
                    case "cz.ralranor.wdfleet.intent.14":
                        setValueSaveAndLoop(mLPref::getDataCarCosts);
                        break;
                    case "cz.ralranor.wdfleet.intent.30":
                        setValueSaveAndLoop(mLPref::getDataCarCostTypes);
                        break;
                    case "cz.ralranor.wdfleet.intent.3":
                        setValueSaveAndLoop(mLPref::getWdFleetData);
                        break;
                }
            }
        }
    };

    /**
     * Type TYPE_USER_MESS is step 2 and type TYPE_AETR_MESS is step 3. Both replies arrive under
     * intent.7.
     */
    private void getCarMobileMess(int type) {
        // Reads the active car id at the time of the call; the type sent here comes back in the
        // intent.7 reply and picks the flag there.
        mWebService.getCarMobileMess(mLPref.activeCarId(), type, -1, mCurrentSessionId);
    }

    private void getWdFleetData() {
        // Runs as enqueued background work, not as a web call; it reports back under intent.3,
        // which sets the WdFleetData flag.
        GetDataService.enqueueWork(getApplicationContext(), mCurrentSessionId, false, false);
    }

    private void getDrivers() {
        // Like the other web calls below, it passes -1 and the session id; the drivers reply comes
        // back under intent.10.
        mWebService.getDriversList(-1, mCurrentSessionId);
    }

    private void getTankRules() {
        // The reply under intent.13 sets the tank rules flag.
        mWebService.getTankRules(-1, mCurrentSessionId);
    }

    private void getCarCosts() {
        // Uses the active car id; the reply under intent.14 sets the car costs flag.
        mWebService.getCarCosts(mLPref.activeCarId(), -1, mCurrentSessionId);
    }

    private void getCarCostTypes() {
        // The reply under intent.30 sets the car cost types flag.
        mWebService.getCostType(-1, mCurrentSessionId);
    }

    private void getFileTypes() {
        // The reply under intent.19 sets the file type flag.
        mWebService.getFileType(-1, mCurrentSessionId);
    }

    private void getCarsIdPosition() {
        // Uses the active car id; the reply under intent.22 sets the flag for step 8.
        mWebService.getCarsIdPosition(mLPref.activeCarId(), -1, mCurrentSessionId);
    }

    private void setIdgcm() {
        // Enqueued background work; when it finishes, the reply under intent.27 sets the Idgcm
        // flag.
        PushMessagingRegistrationService.enqueueWork(getApplicationContext(), mCurrentSessionId);
    }

    private void getMobileApp() {
        // When startGetMobileApp returns false, the step is marked done here and the loop goes on
        // without waiting; otherwise the reply under intent.18 sets the flag.
        if (!LicenseUtils.startGetMobileApp(getApplicationContext(), mWebService, mPPref, -1, mCurrentSessionId)) {
            setValueSaveAndLoop(mLPref::getDataMobileApp);
        }
    }

    private void getTrailers() {
        // The reply under intent.16 sets the trailers flag.
        mWebService.getTrailer(-1, mCurrentSessionId);
    }

    private void getContainers() {
        // The reply under intent.15 sets the containers flag.
        mWebService.getContainer(-1, mCurrentSessionId);
    }

    private void getWorklog() {
        // Step 14 is the last in findTodo's priority order, so its reply under intent.32 usually
        // lets findTodo return 0 and end the loop.
        mWebService.getCarWorklogList2(mLPref.activeCarId(), -1, mCurrentSessionId);
    }
}
