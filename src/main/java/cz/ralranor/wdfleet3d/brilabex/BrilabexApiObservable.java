/*
 * Tracks the Brilabex SDK lifecycle (FINISHED, STARTING, STARTED, FINISHING), its events, command
 * progress and the running-command count in BehaviorSubjects. Writes from several threads go
 * through serialized wrappers, while reads use getValue on the raw subjects. The event flowable
 * watches incoming events: when the state is STARTING and event 1010 arrives, it patches the SDK
 * keyboard on the main thread, then on the single Brilabex thread applies voice and language
 * options, may import tank-rule POIs, and publishes STARTED. Events 1100 and 1200 reset the state
 * to FINISHED. markToStartingBrilabex must run before 1010 arrives, or setup is skipped.
 */
package cz.ralranor.wdfleet3d.brilabex;

import android.app.Application;
import android.text.TextUtils;

import com.brilabex.aura.BrilabexMain;
import com.brilabex.aura.feature.Features;
import com.brilabex.aura.feature.keyboard.KbEditText;
import com.brilabex.aura.feature.keyboard.KbEditTextUtil;
import com.brilabex.aura.feature.keyboard.LowKeyboardFeature;
import com.brilabex.sdk.api.ApiOnline;
import com.brilabex.sdk.api.ApiOptions;
import com.brilabex.sdk.api.ApiPoi;
import com.brilabex.sdk.api.exception.GeneralException;
import com.brilabex.sdk.api.model.Options;
import com.brilabex.sdk.api.model.PoiCategory;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.model.CancelAction;
import cz.ralranor.wdfleet3d.model.Progress;
import cz.ralranor.wdfleet3d.model.enums.ELang;
import cz.ralranor.wdfleet3d.model.enums.ETankRulePoi;
import cz.ralranor.wdfleet3d.model.enums.EVoice;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.db.model.items.TankRulesItem;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeEditText;
import cz.ralranor.wdfleet3d.utils.EventTankRulesImportError;
import cz.ralranor.wdfleet3d.utils.LicenseUtils;
import cz.ralranor.wdfleet3d.utils.TankRulesUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Holds the Brilabex lifecycle state and event stream, and turns the first started event into SDK
 * setup. State is published through subjects so that several threads can write it.
 */
public class BrilabexApiObservable implements IBrilabexApiObservable {

    private final Application mApplication;

    /**
     * Single-thread scheduler, so work posted to it runs one item at a time in submission order;
     * option setup and the tank-rule query results are handled here.
     */
    private final Scheduler mSchedulerBrilabex;
    /**
     * A second, separate single-thread scheduler, exposed only through getSequentialScheduler.
     */
    private final Scheduler mSchedulerSequential;
    /**
     * Holds every tracked disposable; its size is what updateDisposableBrilabexCommandCount
     * publishes as the command count.
     */
    private final CompositeDisposable mDisposables;
    /**
     * Groups the same disposables by command type so removeAllDisposableForType can drop one type;
     * both the map and each list are synchronized wrappers.
     */
    private final Map<BrilabexSdkCommand.Type, List<Disposable>> mDisposablesMap;


    private final BehaviorSubject<BrilabexEvent> mBrilabexEvent;
    /**
     * Starts as FINISHED, so wasBrilabexApiStarted is false until markToStartingBrilabex is
     * called.
     */
    private final BehaviorSubject<BrilabexState> mBrilabexStarted; //on brilabex started
    /**
     * Unlike the other subjects, this one has no serialized wrapper; writes are made safe by the
     * synchronized block in updateDisposableBrilabexCommandCount instead.
     */
    private final BehaviorSubject<Integer> mBrilabexCommandCount;
    private final BehaviorSubject<Boolean> mBrilabexCommandInProgress;
    private final BehaviorSubject<Progress> mBrilabexCommandShowProgress;

    /**
     * All writes go through these serialized views, so onNext calls from different threads are not
     * interleaved; the raw BehaviorSubjects still see each value for getValue reads.
     */
    private final Subject<BrilabexState> mBrilabexStartedThreadSafe;
    private final Subject<BrilabexEvent> mBrilabexEventThreadSafe;
    private final Subject<Boolean> mBrilabexCommandInProgressThreadSafe;
    private final Subject<Progress> mBrilabexCommandShowProgressThreadSafe;

    private final Flowable<BrilabexEvent> mBrilabexEventFlowable;

    @Inject PersistentPref mPPref;
    @Inject LoggedPref mLPref;
    @Inject DatabaseTankRules mTankRulesDb;

    public BrilabexApiObservable(Application application) {
        mApplication = application;
        // Fills the injected preference and database fields; this must happen before any event is
        // handled, because option setup and POI import read them.
        FleetApp.getComponent(application).inject(this);

        mSchedulerBrilabex = Schedulers.from(Executors.newSingleThreadExecutor());
        mSchedulerBrilabex.start();

        mSchedulerSequential = Schedulers.from(Executors.newSingleThreadExecutor());
        mSchedulerSequential.start();

        mDisposables = new CompositeDisposable();
        mDisposablesMap = Collections.synchronizedMap(new EnumMap<>(BrilabexSdkCommand.Type.class));

        mBrilabexEvent = BehaviorSubject.create();
        mBrilabexStarted = BehaviorSubject.createDefault(BrilabexState.FINISHED);
        mBrilabexCommandCount = BehaviorSubject.createDefault(0);
        mBrilabexCommandInProgress = BehaviorSubject.createDefault(false);
        mBrilabexCommandShowProgress = BehaviorSubject.createDefault(new Progress(false));


        mBrilabexStartedThreadSafe = mBrilabexStarted.toSerialized();
        mBrilabexEventThreadSafe = mBrilabexEvent.toSerialized();
        mBrilabexCommandInProgressThreadSafe = mBrilabexCommandInProgress.toSerialized();
        mBrilabexCommandShowProgressThreadSafe = mBrilabexCommandShowProgress.toSerialized();

        // LATEST backpressure keeps only the newest unhandled event if the main thread falls
        // behind, so a burst of events can lose intermediate ones.
        mBrilabexEventFlowable = mBrilabexEventThreadSafe.toFlowable(BackpressureStrategy.LATEST)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((o)-> {
                    BrilabexEvent event = (BrilabexEvent)o;
                    // Setup runs only for 1010 (labelled EVENT_APP_STARTED by toPrettyEvent) while
                    // the state is STARTING; a 1010 arriving after STARTED passes through
                    // unchanged.
                    boolean initBrilabex = isBrilabexApiStarting()
                            && event.event == 1010;
                    boolean isError = event.event == 1100;
                    Timber.d("Brilabex event %s, state %s", toPrettyEvent(event.event), mBrilabexStarted.getValue());
                    // Both 1100 and 1200 reset the state to FINISHED, but only 1100 is replaced by
                    // a -2 event that carries the original data, so subscribers never receive the
                    // raw 1100.
                    if (isError
                            || event.event == 1200) {
                        markToFinishedBrilabex();
                        if (isError) {
                            return Flowable.just(new BrilabexEvent(-2, event.data));
                        }
                    }
                    if (initBrilabex) {
                        // The keyboard is patched on the main thread first, then options are
                        // applied on the Brilabex thread. STARTED is published only after options
                        // have been applied.
                        return Flowable.just(event).subscribeOn(getBrilabexScheduler())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map((e) -> {
                                    initBrilabexKeyboard();
                                    return e;
                                })
                                .observeOn(getBrilabexScheduler())
                                .map((e) -> {
                                    initBrilabex();
                                    // initBrilabex catches its own GeneralException, so STARTED is
                                    // still published after a failed setup; the 1100 event it
                                    // posts then goes through this pipeline and resets the state
                                    // to FINISHED.
                                    markToStartedBrilabex();
                                    return e;
                                });
                    } else {
                        return Flowable.just(event);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * FINISHING counts as not started here, although it is also not FINISHED.
     */
    @Override
    public boolean wasBrilabexApiStarted(){
        BrilabexState state = mBrilabexStarted.getValue();
        return BrilabexState.STARTED == state
                || BrilabexState.STARTING == state;
    }

    @Override
    public boolean isBrilabexApiFinished(){
        BrilabexState state = mBrilabexStarted.getValue();
        return BrilabexState.FINISHED == state;
    }

    /**
     * Read by the event flowable to decide whether a 1010 event triggers setup; it is not part of
     * IBrilabexApiObservable.
     */
    public boolean isBrilabexApiStarting(){
        BrilabexState state = mBrilabexStarted.getValue();
        return BrilabexState.STARTING== state;
    }

    /**
     * An empty stored Brilabex voice falls back to the one mapped from the app voice setting.
     */
    private String getVoiceFile() {
        String voiceBrilabex = mPPref.voiceBrilabex();
        return TextUtils.isEmpty(voiceBrilabex)
                ? EVoice.getBrilabexVoice(mPPref.voice())
                : voiceBrilabex;
    }

    /**
     * An empty stored Brilabex language falls back to the one mapped from the app language setting.
     */
    private String getLanguageFile() {
        String langBrilabex = mPPref.languageBrilabex();
        return TextUtils.isEmpty(langBrilabex)
                ? ELang.getBrilabexLang(mPPref.language())
                : langBrilabex;
    }

    /**
     * Runs on the Brilabex scheduler inside the event flowable, after the keyboard patch and
     * before markToStartedBrilabex. The options that the SDK returns replace the local object and
     * are logged. A mobile-data query failure is only logged and does not stop setup. POI import
     * needs both an activated license and the import preference.
     */
    private void initBrilabex() {
        try {
            Options options = new Options();
            options.setVoice(getVoiceFile());
            options.setLanguage(getLanguageFile());
            Timber.d("Brilabex options before changes - lang: \"%s\", voice: \"%s\"", options.getLanguage(), options.getVoice());
            options = ApiOptions.changeApplicationOptions(options, 60000);
            Timber.d("Brilabex options after changes - lang: \"%s\", voice: \"%s\"", options.getLanguage(), options.getVoice());
            try{
                Timber.d("Brilabex mobile data - %s",
                        ApiOnline.getMobileData(60000));
            } catch (GeneralException e){
                Timber.d(e, "Brilabex mobile data - exception");
            }

            if(LicenseUtils.isWDFleetActivated(mPPref)) {
                if(mPPref.tankRulesBrilabexPoiImportEnabled()) {
                    initPoi();
                }
            }
        } catch (GeneralException e) {
            Timber.e(e, "Cant set brilabex options!");
            // Posting 1100 feeds the failure back into the event flowable, which marks FINISHED
            // and emits -2 to subscribers.
            mBrilabexEventThreadSafe.onNext(new BrilabexEvent(1100, "Cant set brilabex options!"));
        }
    }

    /**
     * Reads the private mEditText and mEditNumber fields of the SDK keyboard feature's base class
     * by reflection, then applies the app keyboard language and KbEditTextUtil.fix to each. Any
     * exception, such as a missing class or field or a failed cast, is logged and setup continues
     * without the patch. It is called on the main thread.
     */
    @SuppressWarnings({"JavaReflectionInvocation", "unchecked"})
    private void initBrilabexKeyboard() {
        try {
            Features feature = BrilabexMain.getFeature();
            if(feature != null) {
                LowKeyboardFeature keyboardFeature = feature.getKeyboardFeature();
                if (keyboardFeature != null) {
                    Class lowKeyboardFeatureBase = Class.forName("com.brilabex.aura.feature.keyboard.LowKeyboardFeatureBase");
                    Field mEditText = lowKeyboardFeatureBase.getDeclaredField("mEditText");
                    mEditText.setAccessible(true);
                    KbEditText editText = (KbEditText) mEditText.get(keyboardFeature);
                    CustomSizeEditText.setKeyboardLanguage(mPPref, editText);
                    KbEditTextUtil.fix(editText);

                    Field mEditNumber = lowKeyboardFeatureBase.getDeclaredField("mEditNumber");
                    mEditNumber.setAccessible(true);
                    KbEditText editNumber = (KbEditText) mEditNumber.get(keyboardFeature);
                    CustomSizeEditText.setKeyboardLanguage(mPPref, editNumber);
                    KbEditTextUtil.fix(editNumber);
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Init Brilabex cannot setup keyboard language!");
        }
    }

    /**
     * Imports only when nothing was imported yet (timestamp 0) or the import is older than the
     * last server update: app 100 and server 150 imports, while app 150 and server 150 skips. A
     * fully successful upload stores the server timestamp, so the next start skips.
     */
    private void initPoi() {
        long timestampApp = mLPref.tankRulesImportedInBrilabexTimestamp();
        long timestampServer = mLPref.tankRulesLastUpdateTimestamp();

        if (timestampApp == 0
                || timestampApp < timestampServer) {
            //try to import new tank rules
            addDisposable(mTankRulesDb.tankRuleDao().getTankRules()
                    .take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mSchedulerBrilabex)
                    .subscribe((o) -> {
                        List<TankRulesItem> listToProcess = (List<TankRulesItem>) o;
                        // A null result skips the whole import, and the stored timestamp is left
                        // unchanged.
                        if (listToProcess != null) {
                            int size = listToProcess.size();
                            Timber.d("Loaded tank rules for POIs - %d count, time %s", size, TimeUtils.format(timestampServer));

                            // The first CSV batch is the categories section: for each category a
                            // delete line, for example "-;3", then an add line
                            // "+;3;name;iconPath;". An empty rule list still produces this batch.
                            Map<ETankRulePoi, PoiCategory> poiAndCategories = TankRulesUtils.getPoiCategories(mApplication);
                            List<String> poisCsvBatches = new ArrayList<>();
                            StringBuilder csv = new StringBuilder();
                            //categories
                            csv.append("categories")
                                    .append("\n");
                            for (Map.Entry<ETankRulePoi, PoiCategory> entry : poiAndCategories.entrySet()) {
                                ETankRulePoi poi = entry.getKey();
                                PoiCategory cat = entry.getValue();
                                final String iconPath = poi.getImgPath(mApplication);
                                int idCat = poi.getCategoryId();
                                String nameCat = cat.getName();
                                //delete the category, then add it again
                                csv.append("-")
                                        .append(";")
                                        .append(idCat)
                                        .append("\n")
                                ;
                                csv.append("+")
                                        .append(";")
                                        .append(idCat)
                                        .append(";")
                                        .append(nameCat)
                                        .append(";")
                                        .append(iconPath)
                                        .append(";")
                                        .append("\n")
                                ;
                            }

                            poisCsvBatches.add(csv.toString());
                            csv.setLength(0);

                            //pois
                            int poiInRow = 0;
                            for (int i = 0; i < size; i++) {
                                TankRulesItem item = listToProcess.get(i);

                                ETankRulePoi pretyState = ETankRulePoi.findBy(item.mStatus, item.mType);
                                int idCat = pretyState.getCategoryId();

                                if (!ETankRulePoi.STATUS_UNKNOWN.equals(pretyState))
                                {
                                    if (poiInRow == 0) {
                                        csv.append("pois").append("\n");
                                    }
                                    poiInRow++;
                                    csv.append("+")
                                            .append(";")
                                            .append(item.mIdRule)
                                            .append(";")
                                            .append(item.mLocName)
                                            .append(";")
                                            .append(idCat)
                                            .append(";")
                                            .append(((int) (item.mLatitude * 100000))) //lat
                                            .append(";")
                                            .append(((int) (item.mLongitude * 100000))) //lon
                                            .append(";")
                                            .append(";")
                                            .append(";")
                                            .append(item.mLocState)
                                            .append(";")
                                            .append("\n")
                                    ;
                                }
                                // A batch is closed at every 2000 added rows or at the last item,
                                // even when that last item was skipped, as long as rows are
                                // pending. Example: 4500 valid items give POI batches of 2000,
                                // 2000 and 500 after the categories batch. If every item is
                                // unknown, no POI batch is made.
                                if(poiInRow > 0 && (poiInRow % 2000 == 0 || i == size -1)) {
                                    poisCsvBatches.add(csv.toString());
                                    csv.setLength(0);
                                    poiInRow = 0;
                                }
                            }
                            // The upload runs as a BrilabexSdkCommand. Failures from both steps are
                            // gathered in isError so postExecute reports them once.
                            new BrilabexSdkCommand(() -> mApplication) {
                                // Set by the upload step or the warning step and read in
                                // postExecute; it is atomic so the value written during
                                // execSdkCommand is visible to postExecute, whichever thread runs
                                // it.
                                private final AtomicBoolean isError = new AtomicBoolean(false);

                                @Override
                                public void execSdkCommand() {
                                    try {
                                        //1st update new pois
                                        Timber.d("Update POIs API starting.");

                                        // Progress starts at 1 and then shows the share of batches
                                        // done, truncated to int; with 3 batches, counting the
                                        // categories one, it shows 33, 66 and 100.
                                        BrilabexApiObservable.this.showBrilabexProgress(getContext().getRealContext().getString(R.string.tank_rules_brilabex_poi_import_progress, 1));
                                        int count = poisCsvBatches.size();
                                        for (int i = 0; i < count; i++) {
                                            // The categories batch is sent first, before any POI
                                            // batch that uses its ids. An exception in any batch
                                            // skips the remaining batches and the timestamp store,
                                            // so the next start retries the whole import.
                                            String result = ApiPoi.updatePois(poisCsvBatches.get(i), 0, 60000);
                                            Timber.d("Update POIs API - batch %d - done with result %s", i, result);

                                            BrilabexApiObservable.this.showBrilabexProgress(getContext().getRealContext().getString(R.string.tank_rules_brilabex_poi_import_progress, (int) ((i + 1) * 1.0 / count * 100.0)));
                                        }

                                        BrilabexApiObservable.this.mLPref.tankRulesImportedInBrilabexTimestamp(timestampServer);
                                    } catch (GeneralException e) {
                                        Timber.e(e, "Cannot update via POIs API!");
                                        isError.set(true);
                                    }
                                    // Category warnings are set even when the upload failed,
                                    // because this try block is separate from the upload one.
                                    try {
                                        for (Map.Entry<ETankRulePoi, PoiCategory> entry : poiAndCategories.entrySet()) {
                                            ApiPoi.setPoiWarning(entry.getValue(), 60000);
                                        }
                                    } catch (GeneralException e) {
                                        Timber.e(e, "Cannot setup POI warning!");
                                        isError.set(true);
                                    }
                                }

                                @Override
                                public void postExecute() {
                                    super.postExecute();
                                    // The progress is hidden whether or not the import failed; at
                                    // most one EventTankRulesImportError is posted, however many
                                    // steps failed.
                                    BrilabexApiObservable.this.hideBrilabexProgress();

                                    if(isError.get()){
                                        EventBus.getDefault().post(new EventTankRulesImportError());
                                    }
                                }
                            }.start();
                        }
                    }, (e) -> Timber.w(e, "Can't query tank rules")));
        }
    }

    public interface ICallbackActivity {
        void showProgressDialog(String text);
    }

    @Override
    public Subject<BrilabexEvent> getBrilabexEventBehaviorSubject(){
        return mBrilabexEventThreadSafe;
    };

    @Override
    public Subject<BrilabexState> getBrilabexStartedBehaviorSubject(){
        return mBrilabexStartedThreadSafe;
    }

    @Override
    public Subject<Integer> getBrilabexCommandCountBehaviorSubject(){
        return mBrilabexCommandCount;
    }

    @Override
    public Subject<Boolean> getBrilabexCommandInProgress(){
        return mBrilabexCommandInProgressThreadSafe;
    }

    @Override
    public Subject<Progress> getBrilabexCommandShowProgress(){
        return mBrilabexCommandShowProgressThreadSafe;
    }

    @Override
    public void setBrilabexCommandInProgress(boolean value){
        mBrilabexCommandInProgressThreadSafe.onNext(value);
    }

    @Override
    public boolean getBrilabexCommandInProgressValue(){
        // A null value counts as false.
        Boolean aBoolean = mBrilabexCommandInProgress.getValue();
        return Boolean.TRUE.equals(aBoolean);
    }

    @Override
    public int getBrilabexCommandCount(){
        Integer count = mBrilabexCommandCount.getValue();
        // A null value counts as zero.
        return count == null ? 0 : count;
    }

    public void updateDisposableBrilabexCommandCount(){
        // Locking on the subject makes reading the size and publishing it one step; without it,
        // two threads could publish out of order and leave a stale count as the last value.
        synchronized (mBrilabexCommandCount) {
            int size = mDisposables.size();
            mBrilabexCommandCount.onNext(size);
            Timber.d("updateDisposableCount() - count %d", size);
        }
    }

    @Override
    public Flowable<BrilabexEvent> getBrilabexEventFlowable(){
        return mBrilabexEventFlowable;
    }

    @Override
    public Scheduler getBrilabexScheduler(){
        return mSchedulerBrilabex;
    }

    @Override
    public Scheduler getSequentialScheduler(){
        return mSchedulerSequential;
    }


    @Override
    public void addDisposable(Disposable disposable, BrilabexSdkCommand.Type type) {
        List<Disposable> disposableList;
        // Look-up-or-create runs under the map lock, so two threads adding the first disposable of
        // a type share one list instead of one overwriting the other.
        synchronized (mDisposablesMap) {
            disposableList = mDisposablesMap.get(type);
            if(disposableList == null) {
                disposableList = Collections.synchronizedList(new ArrayList<>());
                mDisposablesMap.put(type, disposableList);
            }
        }

        disposableList.add(disposable);
        // Every typed disposable is also in the global container, so clearBrilabexApiCommands and
        // the command count cover it.
        mDisposables.add(disposable);

        updateDisposableBrilabexCommandCount();
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);

        updateDisposableBrilabexCommandCount();
    }

    @Override
    public void removeDisposable(Disposable disposable, BrilabexSdkCommand.Type type) {
        // A null disposable or type skips the list update, but the count is still republished.
        if(disposable != null && type != null) {
            List<Disposable> disposableList = mDisposablesMap.get(type);
            if (disposableList != null) {
                disposableList.remove(disposable);
            }
        }
        removeDisposable(disposable);
    }

    private void removeDisposable(Disposable disposable) {
        if(disposable != null ) {
            // CompositeDisposable.remove also disposes the removed item, so this cancels the
            // command as well as untracking it.
            mDisposables.remove(disposable);
        }

        updateDisposableBrilabexCommandCount();
    }

    @Override
    public void removeAllDisposableForType(BrilabexSdkCommand.Type type, Disposable skipDisposable) {
        if(type != null) {
            List<Disposable> disposableList = mDisposablesMap.get(type);
            if (disposableList != null) {
                // The stream runs over a copy, so concurrent adds to the synchronized list cannot
                // break the iteration. Each removed item is also disposed by
                // CompositeDisposable.remove. skipDisposable stays in the global container, but
                // the list clear below drops it from its type list.
                java.util.stream.Stream<Disposable> stream = new ArrayList<>(disposableList).stream();
                stream.forEach((o) -> {
                    if(o != null && o != skipDisposable) {
                        mDisposables.remove(o);
                    }
                });
                disposableList.clear();
            }
        }

        updateDisposableBrilabexCommandCount();
    }

    @Override
    public void clearBrilabexApiCommands() {
        if(mDisposablesMap != null) {
            // Dropping the type lists disposes nothing by itself; the clear below disposes every
            // tracked disposable, including those from the lists.
            mDisposablesMap.clear();
        }

        if(mDisposables != null){
            // CompositeDisposable.clear disposes all contained items but leaves the container
            // usable, so later addDisposable calls still work.
            mDisposables.clear(); //everything
        }

        updateDisposableBrilabexCommandCount();
    }


    @Override
    public void markToFinishingBrilabex(){
        mBrilabexStartedThreadSafe.onNext(BrilabexState.FINISHING);
    }

    @Override
    public void markToFinishedBrilabex(){
        mBrilabexStartedThreadSafe.onNext(BrilabexState.FINISHED);
    }

    @Override
    public void markToStartingBrilabex(){
        mBrilabexStartedThreadSafe.onNext(BrilabexState.STARTING);
    }


    /**
     * Private: only the event flowable sets STARTED, after the keyboard patch and option setup.
     */
    private void markToStartedBrilabex(){
        mBrilabexStartedThreadSafe.onNext(BrilabexState.STARTED);
    }



    @Override
    public void startPrepareBrilabex(){
        // Emits -1 (EVENT_APP_LAUNCHED in toPrettyEvent), which the event flowable passes through
        // unchanged.
        mBrilabexEventThreadSafe.onNext(new BrilabexEvent(-1, null));
    }

    @Override
    public void showBrilabexProgress(){
        showBrilabexProgress("");
    }

    public void showBrilabexProgress(String text){
        mBrilabexCommandShowProgressThreadSafe.onNext(new Progress(true, text, null));
    }

    @Override
    public void showBrilabexProgress(String text, CancelAction cancelAction){
        mBrilabexCommandShowProgressThreadSafe.onNext(new Progress(true, text, cancelAction));
    }

    @Override
    public void hideBrilabexProgress(){
        mBrilabexCommandShowProgressThreadSafe.onNext(new Progress(false));
    }


    /**
     * Builds a log label from the event code: 1010 gives "EVENT_APP_STARTED 1010", an unlisted
     * code such as 5 gives "not defined 5", and null gives "null".
     */
    public static String toPrettyEvent(Integer event){
        String pretty = "null";
        if(event != null) {
            pretty = "not defined";
            switch (event) {
                case -2:
                    pretty = "EVENT_APP_NEED_EXIT";
                    break;
                case -1:
                    pretty = "EVENT_APP_LAUNCHED";
                    break;
                case 1010:
                    pretty = "EVENT_APP_STARTED";
                    break;
                case 1100:
                    pretty = "EVENT_APP_EXIT";
                    break;
                case 1200:
                    pretty = "EVENT_APP_ERROR";
                    break;
                case 1105:
                    pretty = "EVENT_ROUTE_COMPUTED";
                    break;
                case 1106:
                    pretty = "EVENT_OFF_ROUTE";
                    break;
                case 1110:
                    pretty = "EVENT_OFF_ROUTE_EXT";
                    break;
                case 1111:
                    pretty = "EVENT_OFF_ROUTE_PRECOMPUTED";
                    break;
            }
            pretty += " " + event;
        }

        return pretty;
    }
}
