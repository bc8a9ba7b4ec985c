/*
 * Builds a diagnostics settings screen as a list of SettingsButton rows, where the integer given
 * to each button is the type that onItemClick dispatches on. Long-time logging runs as a chain of
 * dialog activities: each dialog is started with a request code, and onActivityResult routes the
 * returned Intent to the next step (quit log, send log, predefined comment, free comment,
 * SendLogService), with mLogType carried between steps as shared state. The updater service is
 * bound in onResume and unbound in onPause, and its listener fills mUpdaterInfo and the status
 * row's description. EventBus registration spans onStart to onStop, so send-log results arrive on
 * the main thread only while the screen is started.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.io.events.SendLogResultEvent;
import cz.ralranor.wdfleet3d.io.events.SendBrilabexReportResultEvent;
import cz.ralranor.wdfleet3d.services.job.SendLogService;
import cz.ralranor.wdfleet3d.services.remote.UpdaterService;
import cz.ralranor.wdfleet3d.services.remote.model.ServiceStatus;
import cz.ralranor.wdfleet3d.services.remote.model.ServiceStatusKt;
import cz.ralranor.wdfleet3d.ui.activities.DataUsageActivity;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.PreDefinedMessageUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DiagnosticSettingsActivity extends BaseSettingsActivity implements AdapterView.OnItemClickListener,
        View.OnLongClickListener {

    /**
     * Activity class to return to on back, read from the "back_class" extra; when it is null,
     * cancel simply finishes this activity.
     */
    private Class backClass;
    @Inject WebService mWebService;
    private SettingsAdapter mAdapter;

    private SettingsButton mImagesQualityButton;
    private SettingsButton mLongLogButton;
    /**
     * Set to 2 when the send dialog opens, then read later in startSendLogService, so it must keep
     * its value across several dialog round trips.
     */
    private int mLogType;

    /**
     * One instance per activity, bound in each onResume and unbound in each onPause.
     */
    private final UpdaterService mUpdaterService = new UpdaterService();
    /**
     * Cached status text; while it is null or empty, onResume and onServiceConnected request the
     * status again, so once text arrives those repeat requests stop.
     */
    private CharSequence mUpdaterInfo;
    private SettingsButton mUpdaterServiceButton;
    private SettingsButton mUpdaterOpenButton;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // Fields are injected before super.onCreate, so mWebService is already set when the base
        // class setup runs.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves backClass null, which makes cancel finish instead of starting
            // another activity.
            backClass = (Class) intent.getSerializableExtra("back_class");
        }
        setContentView(R.layout.activity_settings);

        MainBarFragment mainBar = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (mainBar != null) {
            mainBar.setSubjectButtonSelected(23);
            mainBar.setBackButtonImageResource(R.drawable.ic_back);
            // Both listeners are this activity: a short click reaches onClick and then cancel,
            // while a long click reaches onLongClick and opens DebugSettingsActivity.
            mainBar.setBackButtonLongListener(this);
            mainBar.setBackButtonListener(this);
            mainBar.init();
        }

        // Set main bar lock icon.
        setMainBarLockIcon();

        initList();

        logLifecycle(getClass(), "OnCreate");
    }

    /**
     * Rows are added in display order, with SettingsGap items separating groups; each
     * SettingsButton's constructor number is the type matched in onItemClick (1 long log, 3
     * report, 4 and 5 data usage, 6 and 7 images, 8 and 9 updater).
     */
    private void initList() {
        ArrayList list = new ArrayList<>();

        mLongLogButton = new SettingsButton(1)
                .setTitleResId(R.string.settings_log_to_file)
                .setDescriptionResId(R.string.settings_log_to_file_desc_long_time)
                .setIcon(R.drawable.ic_log_long);
        list.add(mLongLogButton);
        list.add(new SettingsGap());

        // Updater rows are added only when the status is a Version; otherwise
        // mUpdaterServiceButton stays null, which is why onInfo checks it before use.
        final ServiceStatus status = UpdaterService.isAvailableStatus(this);
        if (status instanceof ServiceStatus.Version) {
            mUpdaterServiceButton = new SettingsButton(8);
            // mUpdaterInfo may still be empty on the first build; onInfo sets the description once
            // the service reports.
            mUpdaterServiceButton.setTitle(ServiceStatusKt.getVersionText(this, (ServiceStatus.Version)status))
                    .setDescription(mUpdaterInfo)
                    .setIcon(R.drawable.ic_outline_assignment);
            list.add(mUpdaterServiceButton);

            mUpdaterOpenButton = new SettingsButton(9)
                    .setTitleResId(R.string.settings_open_updater)
                    .setIcon(R.drawable.ic_outline_assignment);
            list.add(mUpdaterOpenButton);
            list.add(new SettingsGap());
        }

        // Navigation type 2 is Brilabex.
        if (mPPref.navigation() == 2) {
            SettingsButton brilabexReportButton = new SettingsButton(3)
                    .setTitleResId(R.string.settings_report_to_brilabex)
                    .setDescriptionResId(R.string.settings_report_to_brilabex_desc)
                    .setIcon(R.drawable.ic_navigation_type);
            list.add(brilabexReportButton);
            list.add(new SettingsGap());
        }

        SettingsButton dataUsageLoggingButton = new SettingsButton(4)
                .setTitleResId(R.string.settings_log_data_usage)
                .setIcon(R.drawable.ic_toggle_data_usage)
                .setSecure(true)
                .setPrefFunc(mPPref::logDataUsage);
        list.add(dataUsageLoggingButton);

        SettingsButton dataUsageButton = new SettingsButton(5)
                .setTitleResId(R.string.settings_data_usage)
                .setIcon(R.drawable.ic_data_usage)
                .setSecure(true)
                .setCanHasValue(false);
        list.add(dataUsageButton);
        list.add(new SettingsGap());

        SettingsButton scaleToggle = new SettingsButton(6)
                .setTitleResId(R.string.settings_scale_images)
                .setIcon(R.drawable.ic_scale_images)
                .setDescriptionResId(R.string.settings_scale_images_desc)
                .setSecure(true)
                .setPrefFunc(mPPref::scaleImages);
        list.add(scaleToggle);

        mImagesQualityButton = new SettingsButton(7);
        mImagesQualityButton.setTitleResId(R.string.settings_quality_images)
                .setDescriptionResId(R.string.settings_quality_images_desc)
                .setSecure(true)
                .setIcon(R.drawable.ic_scale_images);
        list.add(mImagesQualityButton);

        ListView listView = findViewById(R.id.list);
        mAdapter = new SettingsAdapter(this, list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // This runs after the adapter is set, because refreshButtonsValues ends by notifying
        // mAdapter.
        refreshButtonsValues();
    }

    @Override
    protected void refreshButtonsValues() {
        mLongLogButton.setValue(getString(mPPref.logToFile() ? R.string.send_log_log_started : R.string.send_log_no_log));

        // The quality row is enabled only while image scaling is on, and onItemClick ignores
        // disabled rows, so the quality dialog can't open otherwise.
        mImagesQualityButton.setEnabled(mPPref.scaleImages());
        // -1 marks "no label": only 25, 50, 75 and 100 map to text, so a stored value such as 60
        // leaves the row's previous value text unchanged.
        int valueRes = -1;
        switch (mPPref.imagesQuality()) {
            case 25:
                valueRes = R.string.settings_quality_images_value_poor;
                break;
            case 50:
                valueRes = R.string.settings_quality_images_value_medium;
                break;
            case 75:
                valueRes = R.string.settings_quality_images_value_good;
                break;
            case 100:
                valueRes = R.string.settings_quality_images_value_best;
                break;
        }
        if (valueRes != -1) {
            mImagesQualityButton.setValue(getString(valueRes));
        }

        notifyAdapterDataChanged();
    }

    private void notifyAdapterDataChanged() {
        // The adapter counts as locked for every lock state except 2; isItemLocked then blocks
        // clicks on affected rows in onItemClick.
        mAdapter.setLocked(mLockState != 2);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The saved key "backClass" differs from the intent extra "back_class";
        // onRestoreInstanceState reads this saved key.
        savedInstanceState.putSerializable("backClass", backClass);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        backClass = (Class) bundle.getSerializable("backClass");
    }



    @Override
    protected void onResume() {
        super.onResume();
        refreshButtonsValues();

        logLifecycle(getClass(), "OnResume");
        // Binding here is paired with the unbind in onPause, so the service is held only while the
        // screen is in the foreground.
        mUpdaterService.bindService(this, mListenerUpdaterService);
        // Status is requested now only if nothing is cached; onServiceConnected repeats the same
        // check for the case where binding finishes later.
        if (TextUtils.isEmpty(mUpdaterInfo)) {
            mUpdaterService.getUpdaterServiceStatus(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(getClass(), "OnPause");
        mUpdaterService.unBindService(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle(getClass(), "OnDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is undone in onStop, so a SendLogResultEvent posted while the activity is
        // stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }


    @Override
    public boolean onLongClick(View view) {
        // A long press on back opens DebugSettingsActivity, passing on the back target and lock
        // state, and finishes this activity.
        Intent backIntent = new Intent(this, DebugSettingsActivity.class);
        backIntent.putExtra("back_class", backClass);
        backIntent.putExtra("locked", mLockState);
        ActivityUtils.finishAndStartActivity(this, backIntent);
        return true;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The list also holds SettingsGap items; only SettingsButton rows react to clicks.
        Object o = adapterView.getItemAtPosition(i);
        if (o instanceof SettingsButton) {
            SettingsButton button = (SettingsButton) o;
            // A click does nothing if the row is disabled, not clickable, or locked by the
            // adapter, checked in that order.
            if (!button.isEnabled()) {
                return;
            }
            if (!button.isClickable()) {
                return;
            }
            if (mAdapter.isItemLocked(button)) {
                return;
            }
            switch (button.getType()) {
                case 7:
                    onImagesQualityClick();
                    break;
                case 1:
                    startLogToFileLongTime();
                    break;
                case 4:
                    // togglePreference receives the getter and the setter of the same preference.
                    togglePreference(mPPref::logDataUsage, value -> mPPref.logDataUsage(value));
                    break;
                case 5:
                    onDataUsageClick();
                    break;
                case 3:
                    askForSendBrilabexReportClick();
                    break;
                case 8:
                    // Unlike onResume, this rebinds if needed and always requests the status, even
                    // when info is already cached.
                    if (!mUpdaterService.isBound()) {
                        mUpdaterService.bindService(this, mListenerUpdaterService);
                    }
                    mUpdaterService.getUpdaterServiceStatus(false);
                    break;
                case 9:
                    onOpenUpdaterClick();
                    break;
                case 6:
                    togglePreference(mPPref::scaleImages, value -> mPPref.scaleImages(value));
                    break;
            }
        }
    }

    /**
     * Shows only a message with an OK button; it is started without a request code, so nothing
     * comes back through onActivityResult.
     */
    private void askForSendBrilabexReportClick() {
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        builder.setMessage(R.string.settings_brilabex_bad_route_computed_moved_to_map);
        builder.addSingleInputItem(R.string.ok);
        ActivityUtils.startActivity(this, builder.build());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendBrilabexReportResultEvent event) {
        throw null;
    }

    private void onDataUsageClick() {
        ActivityUtils.startActivity(this, DataUsageActivity.class);
    }

    private void onImagesQualityClick() {
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        builder.setMessage(R.string.settings_quality_images_dialog_title);
        builder.addInputItem(25, R.string.settings_quality_images_value_poor);
        builder.addInputItem(50, R.string.settings_quality_images_value_medium);
        builder.addInputItem(75, R.string.settings_quality_images_value_good);
        builder.addInputItem(100, R.string.settings_quality_images_value_best);
        // Item ids are the quality percentages themselves, so onImagesQualityResult (request code
        // 4) can store the selected id directly.
        ActivityUtils.startActivityForResult(this, builder.build(), 4);
    }

    private void onOpenUpdaterClick() {
        try {
            // If no activity can handle the updater intent, the exception is logged and the click
            // is ignored.
            ActivityUtils.startActivity(this, UpdaterService.getActivityIntent());
        } catch (ActivityNotFoundException exc) {
            Timber.d(exc, "Cannot show Updater!");
        }
    }

    private void onImagesQualityResult(int resultCode, Intent data) {
        // Only result code 101 stores the choice; any other code just refreshes the rows.
        if (resultCode == 101) {
            DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            mPPref.imagesQuality(output.getId());
        }
        refreshButtonsValues();
    }

    /**
     * If logging is on, the click starts the quit dialog chain; otherwise it starts logging.
     */
    private void startLogToFileLongTime() {
        if (mPPref.logToFile()) {
            // Start quit dialog sequence.
            openQuitLogDialog();
        } else {
            // Start log to file.
            SendLogService.restartLogging(this);
        }
        // The refresh runs right away, before any dialog answers, so the row shows the state at
        // the moment of the click.
        refreshButtonsValues();
    }

    private void openQuitLogDialog() {
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        builder.setMessage(R.string.quit_log_dialog_title);
        builder.addInputItem(1, R.string.yes);
        builder.addInputItem(2, R.string.no);
        // The last item, No, also serves as the cancel choice.
        builder.setLastItemAsCancel();
        Intent intent = builder.build();
        // Request code 1 routes the answer to onQuitLongTimeLogDialogResult.
        ActivityUtils.startActivityForResult(this, intent, 1);
    }

    private void onQuitLongTimeLogDialogResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        int id = output.getId();
        // Only Yes (1) continues to the send dialog; No or cancel ends the chain here.
        if (id == 1) {
            openSendLongTimeLogDialog();
        }
    }

    private void openSendLongTimeLogDialog() {
        mLogType = 2;
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        builder.setMessage(R.string.send_log_dialog_title);
        builder.addInputItem(1, R.string.yes);
        builder.addInputItem(2, R.string.no);
        builder.addInputItem(3, R.string.send_log_dialog_quit_without_send);
        // Cancel reports id 4, which onSendLongTimeLogDialogResult treats as a no-op.
        builder.setCancelItemId(4);
        Intent intent = builder.build();
        // Request code 8 routes the answer to onSendLongTimeLogDialogResult.
        ActivityUtils.startActivityForResult(this, intent, 8);
    }

    private void onSendLongTimeLogDialogResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        int id = output.getId();
        switch (id) {
            case 1:
                // Yes opens the predefined comment dialog, whose answer returns under request code
                // 9.
                showWritePreDefinedCommentDialog();
                break;
            case 2: // No
                break;
            case 3:
                // Restart log to file
                SendLogService.restartLogging(this);
                break;
            case 4: // Cancel
                break;
        }
    }

    private void onSendLogDialogResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        int id = output.getId();
        // An id of -1 means the predefined comment dialog was cancelled, so the chain stops.
        if (id == -1) {
            return; // Canceled.
        }

        // The chosen predefined text becomes the tag passed to the comment dialog, and
        // startSendLogService reads it back from the returned intent.
        String comment = PreDefinedMessageUtils.getStringForId(this, id);
        showWriteCommentDialog(comment);
    }

    private void showWritePreDefinedCommentDialog() {
        PreDefinedMessageUtils.showDialog(this, 9, mPPref);
    }

    private void showWriteCommentDialog(String tag) {
        // The language is set before any getString call below, so the dialog title and button
        // labels follow the preferred language.
        LocalizationUtils.setLanguage(this, mPPref);

        Intent intent = new Intent(this, DialogEditActivity.class);
        intent.putExtra("dialog_type", 2);
        intent.putExtra("dialog_title_id", R.string.send_log_write_comment);
        intent.putExtra("dialog_serializable_tag_1", tag);
        // Text is required, and the item at position 2 (Cancel) acts as the cancel choice.
        intent.putExtra("dialog_required_text", true);
        intent.putExtra("dialog_cancel_item_position", 2);


        ArrayList<InputDialogItem> inputArray = new ArrayList<>();
        inputArray.add(new InputDialogItem(1, getString(R.string.confirm)));
        inputArray.add(new InputDialogItem(2, getString(R.string.cancel)));
        intent.putParcelableArrayListExtra("dialog_input_data", inputArray);

        // Request code 7 routes the answer to onWriteCommentDialogResult.
        ActivityUtils.startActivityForResult(this, intent, 7);
    }

    private void onWriteCommentDialogResult(int resultCode, Intent data) {
        // Only Confirm (1) sends; Cancel (2) or a missing id (-1) do nothing.
        int id = data.getIntExtra("dialog_output_id", -1);
        if (id == 1) {
            // Send log.
            startSendLogService(data);
        }
    }

    private void showNoConnectivityDialog(String comment) {
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        // The comment is appended directly after the base message text, with no separator.
        builder.setMessage(getString(R.string.send_log_need_internet) + comment);
        builder.addSingleInputItem(R.string.ok);
        ActivityUtils.startActivity(this, builder.build());
    }

    private void startSendLogService(Intent data) {
        if (Utils.isInternetAvailable(getApplicationContext())) {

            // "None" is kept when the returned tag extra is missing or not a String.
            String tag1 = "None";
            Object object = data.getSerializableExtra("dialog_serializable_tag_1");
            if (object instanceof String) {
                tag1 = (String) object;
            }

            String userComment = data.getStringExtra("dialog_output_string");
            String additionalComment = null;
            // mLogType is the value set in openSendLongTimeLogDialog (2) when the chain went
            // through that dialog.
            SendLogService.sendLogMessage(this, mLogType, tag1, userComment, additionalComment);
        } else {
            // Without internet, no send is attempted and only an info dialog is shown.
            showNoConnectivityDialog("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendLogResultEvent event) {
        if (event.mResult) {
            Utils.showDialog(this, mPPref, R.string.send_log_success);
            // A refresh follows only a successful send; on failure, just the error dialog is
            // shown.
            refreshButtonsValues();
        } else {
            Utils.showDialog(this, mPPref, R.string.send_log_error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // could be called with null data.
        super.onActivityResult(requestCode, resultCode, data);

        // A dialog that returns no intent skips its step entirely; for the quality dialog, this
        // also skips the row refresh.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }
        // Request codes: 1 quit log, 8 send log, 9 predefined comment, 7 written comment, 4 image
        // quality.
        switch (requestCode) {
            case 8:
                onSendLongTimeLogDialogResult(data);
                break;
            case 9:
                onSendLogDialogResult(data);
                break;
            case 7:
                onWriteCommentDialogResult(resultCode, data);
                break;
            case 1:
                onQuitLongTimeLogDialogResult(data);
                break;
            case 4:
                onImagesQualityResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        // When settings come from the server, mSettingsOld is sent back through mWebService, with
        // -1 as the first argument, before leaving.
        if (mLPref.getSettingsFromServer()) {
            mWebService.setWdFleetSett(-1, mSettingsOld);
        }
        if (backClass != null) {
            Intent backIntent = new Intent(this, backClass);
            backIntent.putExtra("locked", mLockState);
            ActivityUtils.finishAndStartActivity(this, backIntent);
        } else {
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The back bar button leaves through cancel; all other views are handled by the base
        // class.
        if (v.getId() == R.id.back_bar_button) {
            cancel();
        } else {
            super.onClick(v);
        }
    }

    private final UpdaterService.ListenerService mListenerUpdaterService = new UpdaterService.ListenerService() {
        @Override
        public void onServiceConnected() {
            if (TextUtils.isEmpty(mUpdaterInfo)) {
                mUpdaterService.getUpdaterServiceStatus(false);
            }
        }

        @Override
        public void onServiceDisconnected() {
        }

        @Override
        public void onInfo(CharSequence info, Uri uri) {
            // The info is cached even when the updater rows don't exist, so later resumes and
            // connections skip requesting it again.
            mUpdaterInfo = info;
            if (mUpdaterServiceButton != null) {
                mUpdaterServiceButton.setDescription(info);
                notifyAdapterDataChanged();
            }
        }
    };

}
