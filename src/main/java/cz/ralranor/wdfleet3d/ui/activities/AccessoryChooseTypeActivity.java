/*
 * Lets the driver pick the container or trailer row, then attach, detach or reselect that
 * accessory through dialog activities, reporting each change to the portal as a text message.
 * onCreate reads intent extras and builds the list from saved preferences. A row click, or a type
 * change passed in the intent, opens a DialogSimpleSelectActivity whose result is dispatched by
 * request code in onActivityResult. The send methods write the new state to LoggedPref, send the
 * message and rebuild the list, so the rows show the new state. A broadcast receiver, registered
 * between onStart and onStop, stops the progress indicator and reports offline sends.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityAccessoryChooseTypeBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.model.AccessoryChooseTypeListItem;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.adapters.AccessoriesChooseTypeAdapter;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LocationUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class AccessoryChooseTypeActivity extends BaseLocalizedActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ActivityAccessoryChooseTypeBinding mBinding;

    /**
     * When true, back only finishes this screen and the back button shows ic_back; otherwise back
     * opens MenuActivity. The flag is also passed on to AccessoryListActivity.
     */
    private boolean mBackToQuickSettings;
    /**
     * 1 means a container was just chosen, 2 a trailer; any other value, including the default 0,
     * opens no dialog in onCreate.
     */
    private int mAccessoryTypeChanged = 0;
    /**
     * Identifier of the replaced accessory. Together with the name and state below, it decides
     * whether the detach dialog appears, and all three are reset after the detach message is sent.
     */
    private String mOldAccessoryIdentifierForDetaching = null;
    private String mOldAccessoryNameForDetaching = null;
    private int mOldAccessoryStateForDetaching = 0;

    @Inject
    LoggedPref mLPref;
    @Inject
    WebService mWebService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the injected fields are set before the rest of
        // onCreate uses them.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_accessory_choose_type);

        Intent intent = getIntent();
        // With no intent, the fields keep their defaults: no quick settings return, no type change
        // and no old accessory.
        if (intent != null){
            mBackToQuickSettings = intent.getBooleanExtra("dialog_back_to_quick_settings", false);
            mAccessoryTypeChanged = intent.getIntExtra("accessory_type_changed" ,0);
            mOldAccessoryIdentifierForDetaching = intent.getStringExtra("old_accessory_identifier_for_detaching");
            mOldAccessoryNameForDetaching = intent.getStringExtra("old_accessory_name_for_detaching");
            mOldAccessoryStateForDetaching = intent.getIntExtra("old_accessory_state_for_detaching", 0);
        }
        SectionButton backButton = findViewById(R.id.back_bar_button);
        backButton.setOnClickListener(this);

        if (mBackToQuickSettings){
            backButton.setImageResource(R.drawable.ic_back);
        }

        MainBarFragment mainBar = (MainBarFragment)getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (mainBar != null){
            mainBar.setBackIconIfIsSourceCreatedFromBrilabex();
            mainBar.setSubjectButtonSelected(20);
            mainBar.setBackButtonListener(this);
        }

        // When neither accessory type is enabled, initData gives the adapter no items and the
        // empty view is shown instead.
        mBinding.list.setEmptyView(mBinding.empty);
        initData();

        // For a fresh choice, the detach dialog for the old accessory, when needed, is launched
        // first. The change dialog follows without option 1 (select another).
        if (mAccessoryTypeChanged == 1){
            checkIfNeedDetachOldAccessory(false);
            showChangeContainerDialog(false);
        } else if (mAccessoryTypeChanged == 2){
            checkIfNeedDetachOldAccessory(true);
            showChangeTrailerDialog(false);
        }

        logLifecycle(getClass(), "OnCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLifecycle(getClass(), "OnResume");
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

    // Main end

    @Override
    protected void onStart() {
        super.onStart();
        // The same receiver is registered for two actions; onStop unregisters it with one call.
        if (mReceiver != null) {
            registerReceiver(mReceiver, new IntentFilter("cz.ralranor.wdfleet.intent.6"));
            registerReceiver(mReceiver, new IntentFilter("cz.ralranor.wdfleet.intent.11"));
        }
    }

    @Override
    protected void onStop() {
        if (mReceiver != null) {
            // Unregistering a receiver that is not registered throws; the exception is logged so
            // super.onStop is still reached.
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                Timber.w(e, "receiver not unregistered");
            }
        }
        super.onStop();
    }

    // Receive end

    private void initData() {
        // One row per enabled accessory type, container before trailer; a disabled type gets no
        // row.
        List<AccessoryChooseTypeListItem> items = new ArrayList<>();

        if (mPPref.accessoriesContainerEnabled()){
            AccessoryChooseTypeListItem accessoryItem = new AccessoryChooseTypeListItem();
            accessoryItem.mType = 1;
            accessoryItem.mIdentify = mLPref.accessoriesLastSelectedContainer();
            accessoryItem.mName = mLPref.accessoriesLastSelectedContainerName();
            // The state label is set only when an accessory is selected (identifier or name
            // non-empty). State 0 gives an empty label, 1 the on text and 2 the off text; any
            // other value leaves mState as constructed.
            if (!TextsUtils.isNullOrEmpty(accessoryItem.mIdentify) || !TextsUtils.isNullOrEmpty(accessoryItem.mName)) {
                int lastState = mLPref.accessoriesContainerLastState();
                switch (lastState){
                    case 0: accessoryItem.mState = ""; break;
                    case 1: accessoryItem.mState = getString(R.string.accessories_on); break;
                    case 2: accessoryItem.mState = getString(R.string.accessories_off); break;
                }
            }
            items.add(accessoryItem);
        }
        if (mPPref.accessoriesTrailerEnabled()){
            AccessoryChooseTypeListItem accessoryItem = new AccessoryChooseTypeListItem();
            // Same rules as the container row, with type 2 and the trailer preferences.
            accessoryItem.mType = 2;
            accessoryItem.mIdentify = mLPref.accessoriesLastSelectedTrailer();
            accessoryItem.mName = mLPref.accessoriesLastSelectedTrailerName();
            if (!TextsUtils.isNullOrEmpty(accessoryItem.mIdentify) || !TextsUtils.isNullOrEmpty(accessoryItem.mName)) {
                int lastState = mLPref.accessoriesTrailerLastState();
                switch (lastState){
                    case 0: accessoryItem.mState = ""; break;
                    case 1: accessoryItem.mState = getString(R.string.accessories_on); break;
                    case 2: accessoryItem.mState = getString(R.string.accessories_off); break;
                }
            }
            items.add(accessoryItem);
        }

        // A new adapter is built on each call, which is how the list picks up the state written by
        // the send methods.
        AccessoriesChooseTypeAdapter adapter = new AccessoriesChooseTypeAdapter(this, items);
        mBinding.list.setAdapter(adapter);
        mBinding.list.setOnItemClickListener(this);
    }

    // Only if show container
    private void onContainerClick(){
        // With nothing selected yet (identifier and name both empty), the list screen opens
        // directly; otherwise the change dialog is offered with the reselect option included.
        String identifierId = mLPref.accessoriesLastSelectedContainer();
        String name = mLPref.accessoriesLastSelectedContainerName();
        if (TextsUtils.isNullOrEmpty(identifierId) && TextsUtils.isNullOrEmpty(name)){
            showSelectContainerDialog();
        } else {
            showChangeContainerDialog(true);
        }
    }
    // Only if show trailer
    private void onTrailerClick(){
        String identifierId = mLPref.accessoriesLastSelectedTrailer();
        String name = mLPref.accessoriesLastSelectedTrailerName();
        if (TextsUtils.isNullOrEmpty(identifierId) && TextsUtils.isNullOrEmpty(name)){
            showSelectTrailerDialog();
        } else {
            showChangeTrailerDialog(true);
        }
    }

    private void showSelectContainerDialog(){
        // Finishes this screen and opens the list for accessory type 1, passing the quick settings
        // flag so the back behavior carries over.
        Intent intent = new Intent(this, AccessoryListActivity.class);
        intent.putExtra("accessory_type", 1);
        intent.putExtra("dialog_back_to_quick_settings", mBackToQuickSettings);
        ActivityUtils.finishAndStartActivity(this, intent);
    }
    private void showSelectTrailerDialog(){
        Intent intent = new Intent(this, AccessoryListActivity.class);
        intent.putExtra("accessory_type", 2);
        intent.putExtra("dialog_back_to_quick_settings", mBackToQuickSettings);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    private void showDetachAccessoryDialog(String name, String identifierId, boolean isTrailer){
        // Yes and No are item IDs 4 and 5, and the result returns with request code 5;
        // onDetachAccessoryResult acts only on 4.
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(getString(isTrailer ? R.string.accessories_dialog_detach_trailer_title : R.string.accessories_dialog_detach_container_title, Utils.getAccessoryTitle(this, name, identifierId)));

        builder.addInputItem(4, R.string.yes);
        builder.addInputItem(5, R.string.no);

        ActivityUtils.startActivityForResult(this, builder.build(), 5);
    }

    private void showChangeContainerDialog(boolean addSelectStep){
        String identifierId = mLPref.accessoriesLastSelectedContainer();
        String name = mLPref.accessoriesLastSelectedContainerName();
        // Item 1 (select another) is added only when addSelectStep is true, followed by 2 for
        // attach and 3 for detach; the result returns with request code 3.
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(getString(R.string.accessories_dialog_change_container_title, Utils.getAccessoryTitle(this, name, identifierId)));

        if (addSelectStep)
            builder.addInputItem(1, R.string.accessories_dialog_change_container);
        builder.addInputItem(2, R.string.accessories_on);
        builder.addInputItem(3, R.string.accessories_off);

        ActivityUtils.startActivityForResult(this, builder.build(), 3);
    }

    private void showChangeTrailerDialog(boolean addSelectStep){
        String identifierId = mLPref.accessoriesLastSelectedTrailer();
        String name = mLPref.accessoriesLastSelectedTrailerName();
        // Same as the container dialog, but for the trailer and with request code 4.
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(getString(R.string.accessories_dialog_change_trailer_title, Utils.getAccessoryTitle(this, name, identifierId)));

        if (addSelectStep)
            builder.addInputItem(1, R.string.accessories_dialog_change_trailer);
        builder.addInputItem(2, R.string.accessories_on);
        builder.addInputItem(3, R.string.accessories_off);

        ActivityUtils.startActivityForResult(this, builder.build(), 4);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A dialog closed without a result intent is only logged, so no state changes.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }

        // Request codes 3, 4 and 5 come from the change container, change trailer and detach
        // dialogs; any other code is ignored.
        switch (requestCode) {
            case 3: this.onChangeContainerResult(data); break;
            case 4: this.onChangeTrailerResult(data); break;
            case 5: this.onDetachAccessoryResult(data); break;
        }
    }

    private void onChangeContainerResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        // Item IDs match those added in showChangeContainerDialog; an unknown ID does nothing.
        switch (output.getId()) {
            case 1: {
                showSelectContainerDialog();
                break;
            }
            case 2: {
                sendAttachContainer();
                break;
            }
            case 3: {
                sendDetachContainer();
                break;
            }
        }
    }
    private void onChangeTrailerResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        switch (output.getId()) {
            case 1: {
                showSelectTrailerDialog();
                break;
            }
            case 2: {
                sendAttachTrailer();
                break;
            }
            case 3: {
                sendDetachTrailer();
                break;
            }
        }
    }

    private void onDetachAccessoryResult(Intent data) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
        switch (output.getId()) {
            // Only Yes (4) sends the detach; No (5) leaves the old accessory fields unchanged.
            case 4: {
                sendDetachOldAccessory();
                break;
            }
        }
    }

    private void sendAttachContainer(){
        // State 1 is written before sending, so the initData run inside sendChangeAccessory labels
        // the row as on.
        mLPref.accessoriesContainerLastState(1);
        String idento = mLPref.accessoriesLastSelectedContainer();
        // The identifier is preferred, and the name is used only when the identifier is empty; for
        // example, an empty identifier and the name Box give the message "pripojen Box".
        sendChangeAccessory("pripojen ", TextUtils.isEmpty(idento) ? mLPref.accessoriesLastSelectedContainerName() : idento);
    }
    private void sendDetachContainer(){
        // State 2 makes initData label the row with the off text.
        mLPref.accessoriesContainerLastState(2);
        String idento = mLPref.accessoriesLastSelectedContainer();
        sendChangeAccessory("odpojen ", TextUtils.isEmpty(idento) ? mLPref.accessoriesLastSelectedContainerName() : idento);
    }
    private void sendAttachTrailer(){
        mLPref.accessoriesTrailerLastState(1);
        String idento = mLPref.accessoriesLastSelectedTrailer();
        sendChangeAccessory("pripojen ", TextUtils.isEmpty(idento) ? mLPref.accessoriesLastSelectedTrailerName() : idento);
    }
    private void sendDetachTrailer(){
        mLPref.accessoriesTrailerLastState(2);
        String idento = mLPref.accessoriesLastSelectedTrailer();
        sendChangeAccessory("odpojen ", TextUtils.isEmpty(idento) ? mLPref.accessoriesLastSelectedTrailerName() : idento);
    }

    private void checkIfNeedDetachOldAccessory(boolean isTrailer){
        // Shows the detach dialog only when needDetachOldAccessory reports an old accessory that
        // is not in state 2.
        if (needDetachOldAccessory()){
            showDetachAccessoryDialog(mOldAccessoryNameForDetaching, mOldAccessoryIdentifierForDetaching, isTrailer);
        }
    }
    private boolean needDetachOldAccessory(){
        // True when the old accessory has an identifier or a name and its state is not 2. For
        // example, identifier X with state 1 gives true, the same with state 2 gives false, and
        // both strings empty gives false.
        return ( ( !TextUtils.isEmpty(mOldAccessoryIdentifierForDetaching) || !TextUtils.isEmpty(mOldAccessoryNameForDetaching) )
                && mOldAccessoryStateForDetaching != 2);

    }

    private void sendDetachOldAccessory(){
        // The check is repeated and the fields are cleared after sending, so a second Yes result
        // sends nothing.
        if (needDetachOldAccessory()) {
            String idento = mOldAccessoryIdentifierForDetaching;
            sendChangeAccessory("odpojen ", TextUtils.isEmpty(idento) ? mOldAccessoryNameForDetaching : idento);
            mOldAccessoryIdentifierForDetaching = null;
            mOldAccessoryNameForDetaching = null;
            mOldAccessoryStateForDetaching = 0;
        }
    }


    private void sendChangeAccessory(String stateName, String name){
        // The prefixes already end in a space, so the message is prefix plus name; the list is
        // rebuilt after sending.
        sendChangeMessage(stateName + name);
        initData();
    }

    // send message
    private void sendChangeMessage(String message){
        // A position is sent only from a GPS fix with accuracy under 30 meters. A missing or
        // coarser fix sends 0 for both latitude and longitude; for example, accuracy 45 gives 0,
        // 0.
        Location tmpGPSLocation = LocationUtils.getLastKnownGPSLocation(getApplicationContext());
        double latitude = 0;
        double longitude = 0;
        if (tmpGPSLocation != null && tmpGPSLocation.getAccuracy() < 30){
            latitude = tmpGPSLocation.getLatitude();
            longitude = tmpGPSLocation.getLongitude();
        }

        String gmtnow = TimeUtils.getNowGMTDateTimeAPI();
        // Uses the active car and first driver IDs from LoggedPref and the current GMT time
        // string.
        mWebService.sendMessageToPortal(mLPref.activeCarId(), 1, message, latitude, longitude, 0, gmtnow, 0L, mLPref.activeDriver1Id(), false, -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows are dispatched by their mType (1 container, 2 trailer, as set in initData) rather
        // than by position, because a disabled type shifts the positions.
        int type = ((AccessoryChooseTypeListItem)parent.getItemAtPosition(position)).mType;

        if (type == 1){
            onContainerClick();
        } else if (type == 2) {
            onTrailerClick();
        }
    }

    private void back(){
        // Returning to quick settings only finishes this screen; otherwise MenuActivity is started
        // as this one finishes.
        if (mBackToQuickSettings){
            ActivityUtils.finishActivity(this);
        } else {
            ActivityUtils.finishAndStartActivity(this, MenuActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key, the section back button and the main bar back button all reach
        // back().
        back();
    }

    @Override
    public void onClick(View v) {
        back();
    }

    // Receive part
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast stops the progress indicator. Only result code -101 also shows an
            // indefinite snackbar for an offline send; a missing code reads as -100 and does
            // nothing more.
            Utils.stopProgress(mBinding.progress);
            int result = intent.getIntExtra("webservice_result_code", -100);
            switch (result){
                case -101: {
                    SnackbarUtils.showIndefinite(mBinding.getRoot(), R.string.accessories_offline_send_state);
                    break;
                }
            }
        }
    };
}
