/*
 * Lists the Bluetooth LE devices reported by BleServiceLe and lets the user scan, stop a scan,
 * disconnect or open a device's detail screen. onCreate checks the Bluetooth permission, sets up
 * the list and bar button, registers on EventBus and asks the service for its state with command
 * 1. Each BleStateEvent then goes through setState, which drives the progress view, empty text,
 * search button look and any error dialog, and the event's device ids are looked up in the
 * database to rebuild the list. The search button's action depends on the last state stored in
 * mCurrentState. Dialogs answer through onActivityResult under request codes 1, 2 and 3.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityDrivingStyleDeviceBinding;
import cz.ralranor.wdfleet3d.services.BleServiceLe;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.Device;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.PermissionsUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DrivingStyleDevicesActivity extends BaseLocalizedActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener
{
    //region Class Variables
    private ActivityDrivingStyleDeviceBinding mBinding;
    private MainBarFragment mMainBar;
    /**
     * Starts at 5, a value onSearchClick maps to startScan, so a tap before the first event
     * arrives starts a scan.
     */
    private int mCurrentState = 5;
    private DevicesAdapter mAdapter;
    @Inject DatabaseMain mMainDb;
    /**
     * Once set, states 5 to 7 no longer trigger an automatic scan; it is set by the first
     * automatic scan and by states 8 and 9.
     */
    private boolean mInitialSearch = false;
    /**
     * Starts true and is only refreshed by checkBluetoothPermission.
     */
    private boolean mHasBluetoothPermissions = true;
    /**
     * Set when the user is sent to the app settings, so that onResume re-checks the permission on
     * return.
     */
    private boolean mNeedCheckBluetoothPermissions = false;
    //endregion

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // Injection runs before anything else so mMainDb is set before any event handler queries
        // the database.
        FleetApp.getComponent(this)
            .inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_driving_style_device);
        checkBluetoothPermission();
        initComponents();
        // Registering before obtainState means the service's reply event finds this subscriber.
        EventBus.getDefault().register(this);
        obtainState();
        logLifecycle(getClass(), "OnCreate");
    }

    private void initComponents()
    {
        mMainBar = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (mMainBar != null)
        {
            // The bar buttons call back into onClick, which tells back and search apart by view
            // id.
            mMainBar.setSubjectButtonSelected(18);
            mMainBar.setBackButtonListener(this);
            mMainBar.setContextButtonsListener(this);
            mMainBar.setContext1Visible(true);
            mMainBar.setContext1ImageResource(R.drawable.ic_ble_search);
        }
        mAdapter = new DevicesAdapter(this);
        mBinding.list.setAdapter(mAdapter);
        // The empty view shows the text setState switches between "finding devices" and "no
        // devices".
        mBinding.list.setEmptyView(mBinding.empty);
        mBinding.list.setOnItemClickListener(this);
    }

    @Override protected void onResume()
    {
        super.onResume();
        logLifecycle(getClass(), "OnResume");
        // Picks up a permission granted in the system settings while this screen was in the
        // background.
        checkBluetoothPermissionFromSettings();
    }

    @Override protected void onPause()
    {
        super.onPause();
        logLifecycle(getClass(), "OnPause");
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        logLifecycle(getClass(), "OnDestroy");
    }

    // 0 = disabled, 1 = enabled, 2 = selected
    private void setBarButtonsState(int state)
    {
        // Only the background drawable changes; the click listener stays the same in every state.
        AppCompatImageButton context1 = mMainBar.getSlotContext1Button();
        if (context1 != null)
        {
            switch (state)
            {
            case 0:
                context1.setBackgroundResource(R.drawable.ic_ble_search_disabled);
                break;
            case 1:
                context1.setBackgroundResource(R.drawable.ic_ble_search);
                break;
            case 2:
                context1.setBackgroundResource(R.drawable.ic_ble_search_selected);
                break;
            }
        }
    }

    /**
     * Stores the state for onSearchClick, then updates the UI for it. States 1 to 4 and 12 disable
     * the search button and show a dialog, 9 to 11 show progress, 5 to 7 show "no devices", and 8
     * highlights the button. Any other value only updates mCurrentState.
     */
    private void setState(int state)
    {
        mCurrentState = state;
        switch (state)
        {
        case 2:
            setBarButtonsState(0);
            showNotBluetoothOnDeviceDialog();
            break;
        case 3:
            setBarButtonsState(0);
            showNotBluetoothLeOnDeviceDialog();
            break;
        case 1:
            setBarButtonsState(0);
            askForEnableBluetooth();
            break;
        case 4:
            setBarButtonsState(0);
            showOldApiDialog();
            break;
        case 9:
            Utils.startProgress(mBinding.progress);
            setBarButtonsState(1);
            mBinding.empty.setText(R.string.driving_style_finding_devices);
            // Marks the initial search as done, so a later idle state after this scan does not
            // start another scan by itself.
            mInitialSearch = true;
            break;
        case 12:
            setBarButtonsState(0);
            showBluetoothPermission();
            break;
        case 10:
        case 11:
            Utils.startProgress(mBinding.progress);
            setBarButtonsState(1);
            break;
        case 5:
        case 6:
        case 7:
            Utils.stopProgress(mBinding.progress);
            mBinding.empty.setText(R.string.driving_style_no_devices);
            setBarButtonsState(1);
            {
                // Example: the first event after opening carries state 5, so startScan runs; when
                // the scan later ends with state 5 again, nothing is started and the user must tap
                // search.
                if (!mInitialSearch)
                {
                    mInitialSearch = true;
                    startScan();
                }
            }
            break;
        case 8:
            Utils.stopProgress(mBinding.progress);
            setBarButtonsState(2);
            mInitialSearch = true;
            break;
        }
    }

    private void showOldApiDialog()
    {
        // A one-button dialog started without a result request, so its answer is not handled here.
        Intent i = new DialogSimpleSelectActivity.Builder(this, mPPref)
                                                 .addSingleInputItem(R.string.ok)
                                                 .setMessage(R.string.driving_style_dialog_old_api_title)
                                                 .build();
        ActivityUtils.startActivity(this, i);
    }

    private void showNotBluetoothOnDeviceDialog()
    {
        Intent i = new DialogSimpleSelectActivity.Builder(this, mPPref)
                                                 .addSingleInputItem(R.string.ok)
                                                 .setMessage(R.string.driving_style_dialog_not_bt)
                                                 .build();
        ActivityUtils.startActivity(this, i);
    }

    private void showNotBluetoothLeOnDeviceDialog()
    {
        Intent i = new DialogSimpleSelectActivity.Builder(this, mPPref)
                                                 .addSingleInputItem(R.string.ok)
                                                 .setMessage(R.string.driving_style_dialog_not_bt_le)
                                                 .build();
        ActivityUtils.startActivity(this, i);
    }

    private void askForEnableBluetooth()
    {
        // item 1 = yes, item 2 = no; answered in onActivityResult with request code 1
        Intent i = new DialogSimpleSelectActivity.Builder(this, mPPref)
                                                 .addInputItem(1, R.string.yes)
                                                 .addInputItem(2, R.string.no)
                                                 .setMessage(R.string.driving_style_dialog_ask_enable_bt)
                                                 .build();
        ActivityUtils.startActivityForResult(this, i, 1);
    }

    /**
     * Delivered on the main thread because it changes views and the list adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(BleServiceLe.BleStateEvent e)
    {
        Timber.d("received event with state %d", e.getState());
        // The UI state is applied before the list is rebuilt from the same event.
        setState(e.getState());
        int state = e.getState();
        long deviceId = e.getCurrentDeviceId();
        ArrayList<Long> connectedIds = e.getDevices();
        ArrayList<Device> devices = new ArrayList<>();
        if (connectedIds != null)
        {
            for (Long connectedId : connectedIds)
            {
                // Runs a database lookup per id on the main thread; ids with no stored Device are
                // dropped from the list.
                Device device = mMainDb.deviceDao().get(connectedId);
                if (device != null)
                {
                    // Every listed device is shown as disconnected (5) except the current one
                    // while the overall state is 8. Example: ids [3, 7], current id 7, state 8
                    // gives 3 as disconnected and 7 as connected; with state 9 both show
                    // disconnected.
                    device.mState = 5;
                    // The int id is widened to long for the comparison with deviceId.
                    if (device.mlId.intValue() == deviceId && (state == 8))
                    {
                        device.mState = state;
                    }
                    devices.add(device);
                }
            }
            if (mAdapter == null)
            {
                mAdapter = new DevicesAdapter(this);
            }

        }
        // A null id list yields an empty list here, which clears all rows and shows the empty
        // view.
        mAdapter.setData(devices);
        mAdapter.notifyDataSetChanged();
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Opens the detail screen, passing the row's database id under "device_id".
        Device device = mAdapter.getItem(position);
        if (device != null)
        {
            Intent i = new Intent(this, DrivingStyleDetailActivity.class);
            i.putExtra("device_id", device.mlId.longValue());
            ActivityUtils.startActivity(this, i);
        }
    }

    @Override public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.back_bar_button:
            cancel();
            break;
        case R.id.context_1_bar_button:
            onSearchClick();
        }
    }

    /**
     * The action follows the last state: 8 disconnects, 9 stops the scan, 5 to 7 start a scan, and
     * any other state, such as after an error dialog, asks the service for its state again.
     */
    private void onSearchClick()
    {
        switch (mCurrentState)
        {
        case 8:
            disconnect();
            break;
        case 9:
            stopScan();
            break;
        case 5:
        case 6:
        case 7:
            startScan();
            break;
        default:
            obtainState();
            break;
        }
    }

    private void startScan()
    {
        // Each wrapper sends one action code to the service: 2 here, 3 to stop, 5 to disconnect
        // and 1 to request the state.
        sendCommandToService(2);
    }

    private void stopScan()
    {
        sendCommandToService(3);
    }

    private void disconnect()
    {
        sendCommandToService(5);
    }

    private void obtainState()
    {
        sendCommandToService(1);
    }

    private void sendCommandToService(int action, long deviceId)
    {
        // Where the SDK check fails no service is started, and state 4 disables the button and
        // shows the old-API dialog.
        if (Utils.isBleSupportedInSdk())
        {
            BleServiceLe.startForegroundServiceDeviceId(this, action, deviceId);
        }
        else
        {
            Timber.w("API is lower than 18. BLE not supported!");
            setState(4);
        }
    }

    private void sendCommandToService(int action)
    {
        Timber.d("send command %d", action);
        // Every command from this screen passes device id 0.
        sendCommandToService(action, 0L);
    }

    /**
     * Request code 1 is the enable-Bluetooth question, 2 the permission dialog and 3 the system
     * request to enable Bluetooth.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        case 1:
            // A dialog closed without returning data leaves the screen as it is.
            if (data != null)
            {
                DialogSimpleSelectActivity.Output result = new DialogSimpleSelectActivity.Output(data);
                if (result.getId() == 1)
                {
                    // On yes the system enable-Bluetooth request is shown, and its answer comes
                    // back under code 3.
                    ActivityUtils.startActivityForResult(this,
                        new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 3);
                }
                else if (result.getId() == 2)
                {
                    cancel();
                }
            }
            break;
        case 2:
            if (data != null)
            {
                DialogSimpleSelectActivity.Output result = new DialogSimpleSelectActivity.Output(data);

                if (result.getId() == 2)
                {
                    PermissionsUtils.askForBluetoothPermission(this, 1);
                }
                else if (result.getId() == 3)
                {
                    // The flag makes onResume re-check the permission once the user comes back
                    // from the settings screen.
                    mNeedCheckBluetoothPermissions = true;
                    PermissionsUtils.openApplicationSettings(this);
                }
                else if (result.getId() == 1)
                {
                    cancel();
                }
            }
            break;
        case 3:
            // returned from the system "enable Bluetooth" request
            if (resultCode == RESULT_OK)
            {
                // setState(5) stops the progress and starts the first scan if none has been
                // started yet.
                setState(5);
            }
            else
            {
                // Declining to enable Bluetooth leaves the screen.
                cancel();
            }
            break;
        }
    }

    @Override public void onRequestPermissionsResult(
           int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
        case 1:
            // Once the runtime permission is granted the activity is recreated, so onCreate runs
            // again and requests the service state; a denial leaves the screen as it is.
            checkBluetoothPermission();
            if (mHasBluetoothPermissions)
            {
                recreate();
            }
            break;
        }
    }

    @Override public void onBackPressed()
    {
        cancel();
    }

    /**
     * Unregisters at once so no further events reach this activity while it finishes and the main
     * driving style screen opens.
     */
    private void cancel()
    {
        EventBus.getDefault().unregister(this);
        ActivityUtils.finishAndStartActivity(this, DrivingStyleMainActivity.class);
    }

    private void showBluetoothPermission()
    {
        checkBluetoothPermission();
        // The ask count is persisted. After 3 asks, or when the system no longer allows a request,
        // the dialog offers the settings screen instead; for example, a count of 3 gives
        // canRequestPermission false.
        int askedCount = mPPref.permissionBluetoothAskedCount();
        boolean canRequestPermission = PermissionsUtils.canRequestPermission(this,
            PermissionsUtils.PERMISSION_BLUETOOTH, askedCount) && askedCount < 3;
        if (mHasBluetoothPermissions)
        {
            // A granted permission resets the count, so a later loss starts again with in-app
            // requests.
            mPPref.permissionBluetoothAskedCount(0);
        }
        else
        {
            // The count is raised before the dialog is shown, so each display counts as one ask.
            mPPref.permissionBluetoothAskedCount(mPPref.permissionBluetoothAskedCount() + 1);
            showBluetoothPermissionDialog(canRequestPermission);
        }
    }

    // item 1 = cancel, 2 = request permission, 3 = open settings; answered with request code 2
    private void showBluetoothPermissionDialog(boolean canRequestPermission)
    {
        DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref);
        builder.addInputItem(1, R.string.cancel);
        if (canRequestPermission)
        {
            // Exactly one of items 2 and 3 is offered, next to cancel.
            builder.addInputItem(2, R.string.perm_grant_permission);
        }
        else
        {
            builder.addInputItem(3, R.string.perm_open_settings);
        }
        Intent i = builder.setMessage(R.string.perm_no_bluetooth).build();
        ActivityUtils.startActivityForResult(this,
            i, 2);
    }

    private void checkBluetoothPermissionFromSettings()
    {
        // The flag is cleared at once, so the check runs only for the first resume after the trip
        // to settings.
        if (mNeedCheckBluetoothPermissions)
        {
            mNeedCheckBluetoothPermissions = false;
            if (!mHasBluetoothPermissions)
            {
                checkBluetoothPermission();
                if (mHasBluetoothPermissions)
                {
                    recreate();
                }
            }
        }
    }

    private void checkBluetoothPermission()
    {
        mHasBluetoothPermissions = PermissionsUtils.hasPermissions(getApplicationContext(),
            PermissionsUtils.PERMISSION_BLUETOOTH);
    }

    /**
     * Keeps its own list, replaced by setData, instead of ArrayAdapter's storage. getCount returns
     * 0 until data is set, and getView draws each row from that list.
     */
    public static class DevicesAdapter extends ArrayAdapter<Device>
    {
        private final Context context;
        private ArrayList<Device> data;

        public DevicesAdapter(Context context)
        {
            super(context, 0);
            this.context = context;
        }

        public void setData(ArrayList<Device> data)
        {
            this.data = data;
        }

        @Override public Device getItem(int position)
        {
            return data.get(position);
        }

        @Override public int getCount()
        {
            if (data == null)
            {
                return 0;
            }
            return data.size();
        }

        /**
         * Reuses a recycled row and its cached holder, so findViewById runs only when a row is
         * inflated.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent)
        {
            Device rowItem = getItem(position);
            DeviceHolder viewHolder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_row_key_value, parent, false);
                viewHolder = new DeviceHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (DeviceHolder) convertView.getTag();
            }
            viewHolder.populate(rowItem);
            return convertView;
        }

        static class DeviceHolder
        {
            private final View mRoot;
            private final SectionButton icon;
            private final TextView state;
            private final TextView name;
            private final TextView description;

            public DeviceHolder(View v)
            {
                mRoot = v.findViewById(R.id.row_two_pane_root);
                icon = v.findViewById(R.id.row_two_pane_section);
                name = v.findViewById(R.id.row_two_pane_key);
                state = v.findViewById(R.id.row_two_pane_value);
                description = v.findViewById(R.id.row_two_pane_description);
            }

            public void populate(Device device)
            {
                icon.setImageResource(R.drawable.ic_ble_connect);
                mRoot.setBackgroundResource(
                    R.drawable.background_button_selector_primary_grey_orange_day);
                name.setText(device.mName);
                description.setVisibility(View.GONE);
                // The label comes from the per-device state set in onEventMainThread; values other
                // than 5, 8, 10 and 11 show an empty label.
                switch (device.mState)
                {
                case 10:
                    state.setText(R.string.driving_style_state_connecting);
                    break;
                case 8:
                    state.setText(R.string.driving_style_state_connected);
                    break;
                case 5:
                    state.setText(R.string.driving_style_state_disconnected);
                    break;
                case 11:
                    state.setText(R.string.driving_style_state_disconnecting);
                    break;
                default:
                    state.setText("");
                    break;
                }
            }
        }

    }
}
