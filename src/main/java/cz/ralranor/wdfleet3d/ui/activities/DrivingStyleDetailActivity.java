/*
 * Shows one stored device's details and lets the user connect, disconnect or toggle auto-connect
 * through the BLE service. Device values are read from the database by id, and the connection
 * state arrives as a BleStateEvent on the main thread. Both paths end in refreshValues, which
 * rewrites the shared SettingsButton objects and tells the adapter to redraw. onCreate must build
 * the list before the first refresh and register on the EventBus before asking the service for
 * state; onDestroy unregisters. Row clicks become numbered service commands, and back actions
 * finish the activity.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityDrivingStyleDetailBinding;
import cz.ralranor.wdfleet3d.services.BleServiceLe;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.Device;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DrivingStyleDetailActivity extends BaseLocalizedActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    @Inject
    DatabaseMain mMainDb;

    private SettingsAdapter mAdapter;
    private ActivityDrivingStyleDetailBinding mBinding;
    /**
     * Stays 0 without an intent and is -1 when the extra is absent; if the dao returns null for
     * the id, the info rows are left without values.
     */
    private long mDeviceId;
    // BLE state reported by the service, 5 means disconnected
    private int mState = 5;
    /**
     * Kept as fields because refresh code changes these exact objects, which are the same items
     * the adapter shows.
     */
    private SettingsButton mNameButton, mConnectedCountButton, mLastConnectedButton, mStateButton, mAutoConnectButton, mConnectButton, mDisconnectButton;
    /**
     * Last device row read from the database; it stays null until a read returns a row, and while
     * null, auto-connect clicks do nothing.
     */
    private Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before anything touches mMainDb, which refreshValues reads later in this
        // method.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        //do not dim screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //arguments
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceId = intent.getLongExtra("device_id", -1);
        }
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_driving_style_detail);
        SectionButton button = findViewById(R.id.back_bar_button);
        button.setImageResource(R.drawable.ic_back);
        button.setOnClickListener(this);
        MainBarFragment fragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (fragment != null) {
            fragment.setSubjectButtonSelected(18);
            // The bar fragment's back button is routed to onClick, which acts only on the
            // R.id.back_bar_button id.
            fragment.setBackButtonListener(this);
        }
        // The list must exist first, because refreshValues dereferences the button fields and
        // mAdapter.
        initList();
        refreshValues();
        // Registering before obtainState lets any BleStateEvent posted after the command reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        obtainState();
        logLifecycle(getClass(), "OnCreate");
    }

    private void initList() {
        ArrayList buttons = new ArrayList<>();
        // Each SettingsButton number is its type, which onItemClick switches on; the info rows and
        // the state row are non-clickable, so only types 5, 6 and 7 can act.
        buttons.add((mNameButton = new SettingsButton(1).setTitleResId(R.string.driving_style_detail_name).setIcon(R.drawable.ic_driving_style_name).setClickable(false)));
        buttons.add((mConnectedCountButton = new SettingsButton(3).setTitleResId(R.string.driving_style_detail_connected_count).setIcon(R.drawable.ic_driving_style_connected_count).setClickable(false)));
        buttons.add((mLastConnectedButton = new SettingsButton(4).setTitleResId(R.string.driving_style_detail_last_connected).setIcon(R.drawable.ic_driving_style_last_connected).setClickable(false)));
        buttons.add(new SettingsGap());
        buttons.add((mStateButton = new SettingsButton(2).setTitleResId(R.string.driving_style_detail_state).setIcon(R.drawable.ic_driving_style_state).setClickable(false)));
        buttons.add((mConnectButton = new SettingsButton(5).setTitleResId(R.string.driving_style_detail_connect).setIcon(R.drawable.ic_driving_style_connect)));
        buttons.add((mDisconnectButton = new SettingsButton(6).setTitleResId(R.string.driving_style_detail_disconnect).setIcon(R.drawable.ic_driving_style_disconnect)));
        buttons.add(new SettingsGap());
        buttons.add((mAutoConnectButton = new SettingsButton(7).setTitleResId(R.string.driving_style_detail_auto_connect).setDescriptionResId(R.string.driving_style_detail_auto_connect_description).setIcon(R.drawable.ic_driving_style_auto_connect)));
        mAdapter = new SettingsAdapter(this, buttons);
        mBinding.list.setAdapter(mAdapter);
        mBinding.list.setOnItemClickListener(this);
    }

    /**
     * Reads the device first, then sets button enablement from mState, and only then notifies the
     * adapter, so one redraw shows both.
     */
    private void refreshValues() {
        refreshStaticButtons();
        refreshActionButtons();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For example, mState 10 disables both buttons.
     */
    private void refreshActionButtons() {
        // connecting is allowed in states 5 and 7, disconnecting only when connected (8)
        if (mState == 5 || mState == 7) {
            mConnectButton.setEnabled(true);
        } else {
            mConnectButton.setEnabled(false);
        }
        if (mState == 8) {
            mDisconnectButton.setEnabled(true);
        } else {
            mDisconnectButton.setEnabled(false);
        }
    }

    private void refreshStaticButtons() {
        // Re-read on every refresh so a toggle written by onAutoConnectClick shows at once; a null
        // result leaves the previous values and mDevice unchanged.
        Device device = mMainDb.deviceDao().get(mDeviceId);
        if (device != null) {
            mDevice = device;
            mNameButton.setValue(mDevice.mName);
            if (mDevice.mConnectedCount != 0) {
                // A count of 3 shows as "3x"; 0 falls back to the never label.
                mConnectedCountButton.setValue(mDevice.mConnectedCount + "x");
            } else {
                mConnectedCountButton.setValue(getString(R.string.driving_style_detail_last_connected_never));
            }
            if (mDevice.mLastConnected != 0) {
                // The stored value is epoch millis, converted in the zone from TimeUtils.tzprg()
                // before formatting; 0 means never.
                mLastConnectedButton.setValue(TimeUtils.ofMillis(mDevice.mLastConnected, TimeUtils.tzprg()).format(TimeUtils.READABLE_DATE_TIME_FORMATTER));
            } else {
                mLastConnectedButton.setValue(getString(R.string.driving_style_detail_last_connected_never));
            }
            mAutoConnectButton.setValue(getString(mDevice.mAutoConnect ? R.string.yes : R.string.no));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(getClass(), "OnPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //refresh state
        if (mAdapter != null) {
            // Re-reads the database on return so changes made while paused appear; the guard skips
            // the refresh if the list was never built.
            refreshValues();
        }
        logLifecycle(getClass(), "OnResume");
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        logLifecycle(getClass(), "OnDestroy");
    }

    private void obtainState() {
        sendCommandToService(1);
    }

    /**
     * Applies a state only when it belongs to this activity's device; an event for any other id
     * forces state 5, which enables connect here.
     */
    private void setState(int state, long deviceId) {
        String stateLabel;
        if (mDeviceId == deviceId) {
            mState = state;
            switch (mState) {
                case 8:
                    stateLabel = getString(R.string.driving_style_state_connected);
                    break;
                case 10:
                    stateLabel = getString(R.string.driving_style_state_connecting);
                    break;
                case 11:
                    stateLabel = getString(R.string.driving_style_state_disconnecting);
                    break;
                // Any state other than 8, 10 or 11, including 5 and 7, is labelled disconnected,
                // while mState keeps the raw value.
                default:
                    stateLabel = getString(R.string.driving_style_state_disconnected);
                    break;
            }
        } else {
            //state belongs to another device - this one is not connected
            stateLabel = getString(R.string.driving_style_state_disconnected);
            mState = 5;
        }
        mStateButton.setValue(stateLabel);
        refreshValues();
    }

    /**
     * Delivered on the main thread, so setState can touch views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BleServiceLe.BleStateEvent event) {
        Timber.d("received state=%d", event.getState());
        setState(event.getState(), event.getCurrentDeviceId());
    }

    private void sendCommandToService(int message, long messageParam) {
        if (Utils.isBleSupportedInSdk()) {
            BleServiceLe.startForegroundServiceDeviceId(this, message, messageParam);
        } else {
            Timber.w("API is lower than 18. BLE not supported!");
            // Device id 0 is passed, so for any mDeviceId other than 0 the else branch of setState
            // runs and mState becomes 5.
            setState(4, 0);
        }
    }

    private void sendCommandToService(int message) {
        Timber.d("send command: %d", message);
        sendCommandToService(message, 0);
    }

    private void onAutoConnectClick() {
        if (mDevice != null) {
            // Writes the negation of the cached flag, then refreshValues reloads mDevice so the
            // next click toggles from the new value.
            mMainDb.deviceDao().updateAutoConnect(mDeviceId, !mDevice.mAutoConnect);
            refreshValues();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // SettingsGap rows fail this check and are ignored.
        if (item instanceof SettingsButton) {
            SettingsButton button = (SettingsButton) item;
            //do nothing when button is disabled, non clickable or locked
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
                    onAutoConnectClick();
                    break;
                case 5:
                    // Connect passes this device's id as the parameter; disconnect below sends
                    // command 5 with parameter 0.
                    sendCommandToService(4, mDeviceId);
                    break;
                case 6:
                    sendCommandToService(5);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_bar_button) {
            close();
        }
    }

    private void close() {
        ActivityUtils.finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through close, the same path as the back bar button.
        close();
    }
}
