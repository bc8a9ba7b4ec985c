/*
 * Runs a started Android service that scans for Bluetooth LE devices whose name begins with
 * "S721", stores them in the database, connects to one over GATT, turns on notifications for three
 * characteristics of one custom service, and decodes their payloads into vehicle readings. Start
 * intents carry an int command that resolveCommand turns into a scan, stop, connect or disconnect.
 * Every state change goes through setState, which stores a numeric code and posts a BleStateEvent
 * on EventBus. After that the GATT callbacks take over: a connection triggers service discovery,
 * discovery triggers subscription, and descriptor writes run one at a time through a queue.
 * Decoded values sit in instance fields, are merged from the CAN and MEXT sources, can sound a
 * siren, and are posted as a BleValueEvent.
 */
package cz.ralranor.wdfleet3d.services;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.notifications.RunnableToast;
import cz.ralranor.wdfleet3d.services.work.BleScanRegistrarWork;
import cz.ralranor.wdfleet3d.storage.db.model.Device;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.ArrayList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Implements the legacy LeScanCallback, so startLeScan(this) sends each advertisement to onLeScan
 * on this object. mState holds the codes set in this class: 9 scanning, 10 connecting, 8
 * connected, 11 disconnecting, 1 adapter disabled, 2 no adapter, 3 scan start failed, 12 scan
 * start refused with SecurityException, 6 scan ended empty, 7 scan ended with devices, 5 reset.
 */
@TargetApi(18)
public class BleServiceLe extends BleService implements BluetoothAdapter.LeScanCallback {

    //Custom GATT service
    private static final UUID UUID_SERVICE = UUID.fromString("68f60000-fe41-d5ec-5bed-cd853ca1fdbc");
    //State characteristic (notify)
    private static final UUID UUID_STATE_CHARACTERISTIC = UUID.fromString("68f60004-fe41-d5ec-5bed-cd853ca1fdbc");
    /**
     * All three descriptor UUIDs are equal. Each one is looked up on its own characteristic, so
     * each lookup finds a different descriptor.
     */
    private static final UUID UUID_STATE_NOTIFY_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    //CAN characteristic (notify)
    private static final UUID UUID_CAN_CHARACTERISTIC = UUID.fromString("68f60006-fe41-d5ec-5bed-cd853ca1fdbc");
    private static final UUID UUID_CAN_NOTIFY_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    //MEXT characteristic (notify)
    private static final UUID UUID_MEXT_CHARACTERISTIC = UUID.fromString("68f60009-fe41-d5ec-5bed-cd853ca1fdbc");
    private static final UUID UUID_MEXT_NOTIFY_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Holds descriptors or characteristics that wait to be written. This field and sIsWriting are
     * static, so they are shared by every instance of the class. Both are reset on every
     * connection state change.
     */
    private static final Queue sWriteQueue = new ConcurrentLinkedQueue();
    private static boolean sIsWriting = false;
    /**
     * Counts descriptor write callbacks since the last connection state change. Notifications are
     * decoded only when the count equals 3, one callback per subscribed characteristic.
     */
    private static int sSubscribedServices = 0;

    private BluetoothAdapter mBluetooth;
    private BluetoothGatt mGatt;
    private MediaPlayer mPlayer;
    private boolean mPlayerLock;
    private Handler mHandler;
    /**
     * Starts at 5, the same code used when a sticky restart delivers a null intent or a connect
     * attempt fails.
     */
    private int mState = 5;
    /**
     * Holds the database ids, as Long, of the devices found by the current scan. startScan clears
     * it. The list object itself is handed to state events, so later changes show through events
     * that were already posted.
     */
    private final ArrayList mDevices = new ArrayList();
    /**
     * -1 means the speed is not above the restriction right now. Otherwise it holds the local time
     * of the first reading that went over it.
     */
    private long mSpeedExceededTime = -1;
    /**
     * Restrictions are reloaded from preferences on every non-null start intent. Commands 8 and 9
     * can override them for that intent only.
     */
    private int mSpeedRestriction;
    private int mRevRestriction;
    /**
     * The device being connected, connected or disconnected. Any setState with null clears it, and
     * decoding reads its database bits through it.
     */
    private Device mCurrentDevice;

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);

        // Returning null means the service cannot be bound. Clients control it only through start
        // intents built by the static helpers below.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Cleanup depends on the state. While scanning, the scan stops without a new state. While
        // connected, the device is disconnected. While connecting, the GATT client is closed. Any
        // other state leaves Bluetooth alone.
        if (mBluetooth != null) {
            switch (mState) {
                case 9:
                    stopScan(false);
                    break;
                case 8:
                    disconnect();
                    break;
                case 10:
                    if (mGatt != null) {
                        mGatt.close();
                    }
                    break;
                default:
            }
        }
        if (mHandler != null) {
            // Drops the pending scan timeout and the delayed player unlock, so neither runs
            // against a destroyed service.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        releasePlayer();
        super.onDestroy();
    }

    /**
     * The command that onDisconnected runs once the link drops. It starts at 0, which
     * resolveCommand ignores, and is set to -1 after it has been used.
     */
    private int mCommandAfterDisconnect;

    /**
     * Commands 4, 8 and 9 read extras from the intent, so they must arrive through onStartCommand.
     * The deferred path from onDisconnected passes a null intent and only ever stores 2 or 7. A
     * missing speed or rev extra becomes -1.
     */
    private void resolveCommand(int command, Intent intent) {
        switch (command) {
            case 2:
                safelyStartScan();
                break;
            case 3:
                stopScan(true);
                break;
            case 5:
                disconnect();
                break;
            case 7:
                stopSelf();
                break;
            case 6:
                disconnectAndStop();
                break;
            case 1:
                sendState();
                break;
            case 4:
                connect(intent);
                break;
            case 8:
                mSpeedRestriction = intent.getIntExtra("ble_service_speed", -1);
                break;
            case 9:
                mRevRestriction = intent.getIntExtra("ble_service_rev", -1);
                break;
            default:
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            // The preference values are loaded before the command is dispatched, so command 8 or 9
            // in the same intent wins. The next intent restores the preference values.
            mSpeedRestriction = mPPref.speedRestriction();
            mRevRestriction = mPPref.revRestriction();

            // An intent without the command extra gives -1 and only refreshes the restrictions.
            int currentServiceCommand = intent.getIntExtra("ble_service_command", -1);
            if (currentServiceCommand != -1) {
                resolveCommand(currentServiceCommand, intent);
            }

        } else {

            // A START_STICKY service is restarted by the system with a null intent. The state is
            // reset to 5 and posted, so listeners see that no device is held.
            setState(5, null);
        }

        return START_STICKY;
    }

    /**
     * Stores 7 so that onDisconnected calls stopSelf again once the link is down. The immediate
     * stopSelf covers the case where no GATT client exists and disconnect does nothing.
     */
    private void disconnectAndStop() {
        mCommandAfterDisconnect = 7;

        disconnect();
        stopSelf();
    }

    private void connect(Intent intent) {
        // A missing extra gives -1 and only logs. An id with no database row does nothing and
        // leaves the state unchanged.
        long deviceId = intent.getLongExtra("ble_service_device_id", -1);
        if (deviceId != -1) {

            // An active scan is stopped without changing the state, because connectToDevice sets
            // state 10 right after.
            if (mState == 9) {
                stopScan(false);
            }

            Device device = mMainDb.deviceDao().get(deviceId);
            if (device != null) {
                connectToDevice(device);
            }

        } else {

            Timber.w("no address provided for connectToDevice");
        }
    }

    /**
     * Takes the Bluetooth adapter from the system's BluetoothManager when none is held yet.
     */
    private void lookUpAdapter() {
        if (mBluetooth == null) {
            BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (btManager != null) {
                mBluetooth = btManager.getAdapter();
            }
        }
    }

    /**
     * Sets state 10 with the device before connectGatt, because onConnected later copies
     * mCurrentDevice. Any earlier client is closed first, so only one is held. The autoConnect
     * argument is true, so Android waits for the device instead of timing out. getRemoteDevice
     * rejects a malformed address with IllegalArgumentException, which resets the state to 5.
     */
    private void connectToDevice(Device device) {
        lookUpAdapter();
        if (mBluetooth == null) {
            setState(2, null);
            return;
        }
        try {

            setState(10, device);
            if (mGatt != null) {
                mGatt.close();
            }
            mGatt = mBluetooth.getRemoteDevice(device.mAddress).connectGatt(this, true, gattCallback);

        } catch (IllegalArgumentException e) {

            Timber.w("Cannot connectToDevice to device with address %s", device.mAddress);
            setState(5, null);
        }
    }

    /**
     * With no current device the event's id stays 0. With no found devices its list stays null.
     */
    private void sendState() {
        BleStateEvent event = new BleStateEvent(mState);
        if (mCurrentDevice != null) {
            event.setCurrentDeviceId(mCurrentDevice.mlId);
        }
        if (mDevices != null && mDevices.size() > 0) {
            event.setDevices(mDevices);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Cancels the periodic scan work when the adapter is disabled or missing, or when starting a
     * scan failed (states 1 to 4). Every other state leaves the work registered.
     */
    private void registerOrCancelScanAlarm() {
        switch (mState) {
            case 1:
            case 2:
            case 3:
            case 4:
                BleScanRegistrarWork.cancelPeriodicWork(getApplicationContext());
                break;
            default:
        }
    }

    /**
     * Always replaces mCurrentDevice, even with null, posts the new state and re-checks the scan
     * work. Callers that must keep the device pass it back in.
     */
    private void setState(int state, Device currentDevice) {
        Timber.d("setting state %d", state);
        mState = state;
        mCurrentDevice = currentDevice;
        sendState();

        registerOrCancelScanAlarm();
    }

    private void safelyStartScan() {
        Timber.d("state is %d", mState);
        // States 1 to 7 and 12 start a scan directly. State 8, set on connect, disconnects first, and the
        // scan resumes from onDisconnected. Any other state, such as scanning (9), connecting (10)
        // or disconnecting (11), is left alone.
        switch (mState) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 12:
                startScan();
                break;
            case 8:
                // onDisconnected resets this to -1 and then calls resolveCommand(2, null), so the
                // scan begins once the link is down.
                mCommandAfterDisconnect = 2;
                disconnect();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main looper 10 seconds after a scan starts. It acts only if the state is still
     * 9, so a scan that already ended in a connection or a stop is left alone.
     */
    private final Runnable mScanTimeout = () -> {
        if (mBluetooth != null && mState == 9) {
            stopScan(true);
        }
    };

    /**
     * Clears the found list and the current device, then ends in one of four states. 2 means no
     * adapter. 1 means the adapter is disabled. 12 or 3 means startLeScan failed. 9 means
     * scanning, with a timeout set.
     */
    private void startScan() {
        Timber.d("starting scan, state is %d", mState);

        mCurrentDevice = null;
        mDevices.clear();

        lookUpAdapter();

        if (mBluetooth == null) {
            setState(2, null);
        } else {
            if (!mBluetooth.isEnabled()) {
                setState(1, null);

            } else {
                // State 9 is posted before startLeScan. A failure then overwrites it with 12 or 3.
                setState(9, null);

                boolean result = true;
                Exception exception = null;

                try {

                    result = mBluetooth.startLeScan(this);

                } catch (Exception e) {
                    Timber.e(e, "Cannot start scanning bluetooth le!");
                    result = false;
                    exception = e;
                }

                Timber.d("startLeScan resulted with %s", result);

                if (!result) {

                    if (exception instanceof SecurityException) {
                        setState(12, null);
                    } else {
                        setState(3, null);
                    }

                } else {

                    // Removing the pending timeout first keeps a single 10000 ms timeout, even
                    // when scans are restarted.
                    getHandler().removeCallbacks(mScanTimeout);
                    getHandler().postDelayed(mScanTimeout, 10 * 1000);
                }
            }
        }
    }

    /**
     * Ends a scan or a connection with 7 if the last scan found any device and 6 otherwise. The
     * list is kept after a disconnect, so its result depends on that earlier scan.
     */
    private void setFoundOrNotFoundState() {
        if (mDevices.size() > 0) {

            setState(7, null);
        } else {

            setState(6, null);
        }
    }

    /**
     * Pass false when the caller sets the next state itself (connect, auto-connect, destroy). With
     * the adapter disabled, stopLeScan is skipped, and a running scan moves to state 1. Exceptions
     * are only logged, so the state stays as it was.
     */
    private void stopScan(boolean navigateStates) {
        try {
            if (mBluetooth != null && mBluetooth.isEnabled()) {
                mBluetooth.stopLeScan(this);

                if (navigateStates) {
                    setFoundOrNotFoundState();
                }
            } else if (navigateStates && mState == 9) {
                setState(1, null);
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot stop Bluetooth service");
        }
    }

    private void disconnect() {
        if (mGatt != null) {
            // State 11 keeps the current device. The actual drop is reported later to
            // onConnectionStateChange. Without a GATT client nothing happens.
            setState(11, mCurrentDevice);
            mGatt.disconnect();
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The same device can be reported many times per scan, and onFoundDevice removes
        // duplicates. Unnamed devices are skipped. A null device ends the scan and sets state 6 or
        // 7.
        if (device != null) {
            if (device.getName() != null) {
                if (device.getName().startsWith("S721")) {
                    Timber.d("found device %s", device.getName());

                    onFoundDevice(device);
                }
            }
        } else {
            stopScan(true);
        }
    }

    /**
     * Looks the device up by MAC address, so a device found again keeps its id, flags and bits.
     * Only a miss writes to the database.
     */
    private Device getDeviceFromDb(BluetoothDevice bluetoothDevice) {
        Device device = new Device();
        Device storedDevice = mMainDb.deviceDao().getByAddress(bluetoothDevice.getAddress());

        if (storedDevice == null) {
            // A new row is inserted with empty fields, then copied with the returned id, which is
            // narrowed to int, and the scanned address and name, and the copy is stored in that row.
            storedDevice = device.copy(Long.valueOf(mMainDb.deviceDao().insertRetId(device)).intValue(),
                    bluetoothDevice.getAddress(),
                    bluetoothDevice.getName(),
                    0L, 0, false, device.mReceivedBits);
            // The update is needed because the insert stored the blank object. The copy also
            // zeroes the time and count positions that onConnected later fills.
            mMainDb.deviceDao().update(storedDevice);
        }
        return storedDevice;
    }

    /**
     * Ids are compared as Long values, so each stored device is handled once per scan. A device
     * flagged for auto-connect ends the scan and connects at once, and onConnected clears that
     * flag. Any other device re-posts state 9, so listeners get the longer list.
     */
    private void onFoundDevice(BluetoothDevice bluetoothDevice) {
        Device device = getDeviceFromDb(bluetoothDevice);

        if (!mDevices.contains(Long.valueOf(device.mlId))) {
            mDevices.add(Long.valueOf(device.mlId));

            if (device.mAutoConnect) {
                stopScan(false);
                connectToDevice(device);
            } else {
                setState(9, null);
            }
        }
    }

    /**
     * Enables the notification locally, then queues the descriptor write that turns it on at the
     * device. A missing characteristic or descriptor is skipped silently. The count then never
     * reaches 3, and no notification is decoded.
     */
    private void subscribeToState(BluetoothGattService service) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_STATE_CHARACTERISTIC);
        if (characteristic != null) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_STATE_NOTIFY_DESCRIPTOR);
            if (descriptor != null) {
                mGatt.setCharacteristicNotification(characteristic, true);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                write(descriptor);
            }
        }
    }

    /**
     * Same steps as subscribeToState, for the characteristic read by onCanCharacteristicChanged.
     */
    private void subscribeToCan(BluetoothGattService service) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_CAN_CHARACTERISTIC);
        if (characteristic != null) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CAN_NOTIFY_DESCRIPTOR);
            if (descriptor != null) {
                mGatt.setCharacteristicNotification(characteristic, true);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                write(descriptor);
            }
        }
    }

    /**
     * Same steps again, for the characteristic read by onMextCharacteristicChanged.
     */
    private void subscribeToMext(BluetoothGattService service) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_MEXT_CHARACTERISTIC);
        if (characteristic != null) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_MEXT_NOTIFY_DESCRIPTOR);
            if (descriptor != null) {
                mGatt.setCharacteristicNotification(characteristic, true);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                write(descriptor);
            }
        }
    }

    /**
     * The three writes are issued back to back. The first one goes out at once and the other two
     * wait in the queue, so the order is state, CAN, MEXT. Without the custom service nothing is
     * subscribed.
     */
    private void subscribe(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(UUID_SERVICE);

        if (service != null) {
            subscribeToState(service);
            subscribeToCan(service);
            subscribeToMext(service);
        }
    }

    /*
     * GATT writes are queued so that only one is in progress at a time;
     * the next one is started from the write callbacks.
     */
    private synchronized void write(Object object) {
        // Writes directly only when nothing is pending and nothing is in flight. Otherwise it
        // appends to the queue, so writes keep their order.
        if (sWriteQueue.isEmpty() && !sIsWriting) {
            doWrite(object);
        } else {
            sWriteQueue.add(object);
        }
    }

    /**
     * Called from the write callbacks after the busy flag is cleared. It takes the queue head, if
     * there is one.
     */
    private synchronized void nextWrite() {
        if (!sWriteQueue.isEmpty() && !sIsWriting) {
            doWrite(sWriteQueue.poll());
        }
    }

    /**
     * Sets the busy flag before the GATT call, so write() queues anything that arrives before the
     * callback. An object of any other type is dropped and the next queued item is tried.
     */
    private synchronized void doWrite(Object object) {
        if (object instanceof BluetoothGattCharacteristic) {
            sIsWriting = true;
            mGatt.writeCharacteristic((BluetoothGattCharacteristic) object);
            Timber.d("writing characteristic %s", ((BluetoothGattCharacteristic) object).getService().getUuid());
        } else if (object instanceof BluetoothGattDescriptor) {
            sIsWriting = true;
            mGatt.writeDescriptor((BluetoothGattDescriptor) object);
            Timber.d("writing descriptor %s, characteristic %s",
                    ((BluetoothGattDescriptor) object).getUuid(),
                    ((BluetoothGattDescriptor) object).getCharacteristic().getUuid());
        } else {
            nextWrite();
        }
    }

    /**
     * mPlayerLock allows one sound at a time. Calls made while a sound is playing, or within one
     * second after it ends, are dropped. Playback starts from the prepared callback after
     * prepareAsync, using a URI built from the package name and the raw resource id.
     */
    private void startSound(int resId) {
        if (!mPlayerLock) {
            mPlayerLock = true;
            try {
                mPlayer = new MediaPlayer();
                mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                        .build());
                mPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + resId));
                mPlayer.setOnPreparedListener(MediaPlayer::start);
                mPlayer.setOnCompletionListener(new ReleaseOnCompletionListener());
                mPlayer.setOnErrorListener(new NotificationHelper.PlayerOnErrorListener());
                mPlayer.prepareAsync();
            } catch (Exception e) {
                Timber.w(e);
            }
        }
    }

    /**
     * Maps BluetoothProfile state constants to text for the log. In debug mode it also shows a
     * short toast through the notification helper's main-thread post.
     */
    private void logState(int newState, boolean debug) {
        String sState;
        switch (newState) {
            case BluetoothProfile.STATE_DISCONNECTED:
                sState = "disconnected";
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                sState = "disconnecting";
                break;
            case BluetoothProfile.STATE_CONNECTED:
                sState = "connected";
                break;
            case BluetoothProfile.STATE_CONNECTING:
                sState = "connecting";
                break;
            default:
                sState = "unknown";
        }

        String message = "BLE state: " + sState;

        Timber.d(message);
        if (debug) {
            mNotificationHelper.postOnMainThread(new RunnableToast(getApplicationContext(), message, Toast.LENGTH_SHORT));
        }
    }

    /**
     * Decoded readings. -1 means no reading yet, or the last reading was empty. They persist
     * across notifications, so one characteristic's update is sent together with the latest values
     * from the others.
     */
    private int mSpeed = -1;
    private int mRev = -1;
    private int mRevMext = -1;
    private int mRevCan = -1;
    private int mFuelAmountUnit = -1;

    /**
     * Reads the current device's bit field from the database on every call, and uses 0 when no
     * value is stored. mCurrentDevice must not be null.
     */
    private int getBleReceivedBitsInCurrentDevice() {
        Integer bits = mMainDb.deviceDao().getBits(mCurrentDevice.mlId);
        return bits != null ? bits : 0;
    }

    /**
     * Bit numbers used in this class: 0 accelerator pedal, 1 brake, 2 speed, 3 rev, 4 consumed
     * fuel, 5 fuel amount, 6 distance, 7 cruise control, 8 cooling, 9 AdBlue, 10 consumption.
     * Example: bits 5 (binary 101) with bitField 2 gives mask 4 and returns true. With bitField 1
     * it gives mask 2 and returns false.
     */
    public static boolean getBleReceivedBit(int bits, int bitField) {
        int bleReceivedBits = (int) Math.pow(2, bitField);
        return (bits & bleReceivedBits) == bleReceivedBits;
    }

    private boolean getBleReceivedBitInCurrentDevice(int bitField) {
        Timber.d("subject is %d ", bitField);
        return getBleReceivedBit(getBleReceivedBitsInCurrentDevice(), bitField);
    }

    /**
     * Adds or subtracts the mask only when the bit must change, which works like setting or
     * clearing that bit. Example: 5 with bitField 1 set gives 7. 5 with bitField 1 cleared stays
     * 5.
     */
    public int setBleReceivedBit(int originValue, int bitField, boolean set) {
        Timber.d("subject is %d, setting %s bit", bitField, set);
        boolean isSet = getBleReceivedBit(originValue, bitField);
        int bleReceivedBits = (int) Math.pow(2, bitField);
        if (set && !isSet) {
            originValue += bleReceivedBits;
        } else if (!set && isSet) {
            originValue -= bleReceivedBits;
        }
        return originValue;
    }

    /**
     * Each call reads and writes the database, and every decoded reading that marks a bit calls
     * it.
     */
    private void setBleReceivedBitInCurrentDevice(int bitField, boolean set) {
        int toBits = setBleReceivedBit(getBleReceivedBitsInCurrentDevice(), bitField, set);
        mMainDb.deviceDao().updateBits(mCurrentDevice.mlId, toBits);
    }

    private long mConsumedFuel = -1;
    private double mFuelAmountValue = -1;
    private long mTime = -1;
    private double mFuelAmountValueCan = -1;
    private int mFuelAmountUnitCan = -1;
    private double mFuelAmountValueMext = -1;
    private int mFuelAmountUnitMext = -1;
    private int mPedalAcceleratorCan = -1;
    private int mPedalAcceleratorMext = -1;
    private int mPedalAccelerator = -1;
    private int mPedalAcceleratorUnit = -1;
    private boolean mPedalBrake = false;
    private long mDistance = -1;
    private boolean mCruiseControl = false;
    private long mCooling = -1;
    private double mAdBlue = -1;
    private double mConsumption = -1;

    /**
     * Receives the GATT events for mGatt: connection changes, service discovery, write completions
     * and notifications. The nested helpers decode payloads into the outer fields.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            boolean debug = mPPref.debugMode();
            logState(newState, debug);

            // Every connection change clears pending writes, the busy flag and the subscription
            // count, so a new connection subscribes from scratch.
            sWriteQueue.clear();
            sIsWriting = false;
            sSubscribedServices = 0;

            if (newState == BluetoothProfile.STATE_CONNECTED) {

                onConnected(debug);

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                onDisconnected(debug);
            } else {

                // Intermediate states (connecting, disconnecting) only play a debug sound.
                if (debug) {
                    startSound(R.raw.alert_15);
                }
            }
        }

        // Relies on mCurrentDevice set by connectToDevice. It stores a copy with the connect time
        // and the connect count raised by one, then clears the auto-connect flag so the next scan
        // does not reconnect on its own. discoverServices leads to onServicesDiscovered.
        private void onConnected(boolean debug) {

            if (debug) {
                startSound(R.raw.alert_16);
            }

            setState(8, mCurrentDevice);
            mCurrentDevice = mCurrentDevice.copy(mCurrentDevice.mlId,
                    mCurrentDevice.mAddress,
                    mCurrentDevice.mName,
                    TimeUtils.getNowLocalDateTimeMillis(),
                    mCurrentDevice.mConnectedCount + 1,
                    true,
                    mCurrentDevice.mReceivedBits);

            mMainDb.deviceDao().update(mCurrentDevice);

            mMainDb.deviceDao().updateAutoConnect(mCurrentDevice.mlId, false);

            mGatt.discoverServices();
        }

        // Closes the client, sets state 6 or 7 (which drops the current device), then runs any
        // deferred command. Example: safelyStartScan while connected stores 2, and a new scan
        // starts here.
        private void onDisconnected(boolean debug) {
            if (debug) {
                startSound(R.raw.alert_17);
            }

            Timber.d("closing gatt !!!");

            mGatt.close();

            setFoundOrNotFoundState();

            if (mCommandAfterDisconnect != -1) {
                int currentServiceCommand = mCommandAfterDisconnect;
                mCommandAfterDisconnect = -1;
                resolveCommand(currentServiceCommand, null);
            }
        }

        // Clears the busy flag and starts the next queued write whatever the status.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Timber.d("wrote characteristic %s with status %d", characteristic.getUuid().toString(), status);
            sIsWriting = false;
            nextWrite();
        }


        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Timber.d("wrote descriptor %s, characteristic %s, status %d",
                    descriptor.getUuid().toString(), descriptor.getCharacteristic().getUuid().toString(), status);
            // Counted even when the status reports a failure.
            sSubscribedServices++;
            sIsWriting = false;
            nextWrite();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // A failed discovery subscribes to nothing, so notifications stay ignored.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                subscribe(gatt);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        // Masking undoes sign extension: byte -1 becomes 255.
        private int unsignedByteToInt(byte b) {
            return (int) b & 0xFF;
        }

        // a is the lowest byte. Callers pass array bytes in reverse order, so value[0] is most
        // significant. Example: value[0..3] = 00 00 01 02 gives 2 + 1*256 = 258.
        private long unsignedBytesToInt(byte a, byte b, byte c, byte d) {
            return unsignedByteToInt(a)
                    + (unsignedByteToInt(b) << 8)
                    + (unsignedByteToInt(c) << 16)
                    + (unsignedByteToInt(d) << 24);
        }

        // a is the low byte. Example: value[2]=0x19 and value[3]=0x00, passed as (value[3],
        // value[2]), give 0x1900 = 6400.
        private int unsignedBytesToInt(byte a, byte b) {
            return unsignedByteToInt(a)
                    + (unsignedByteToInt(b) << 8);
        }

        // Reads speed from byte 10. Values 0 to 4 count as standing still and are stored as -1.
        // Example: raw 3 gives -1, raw 50 gives 50 and marks bit 2. The restriction check runs on
        // every reading.
        private int processSpeed(byte[] value, long timeInMillis) {
            mSpeed = unsignedByteToInt(value[10]);
            if (mSpeed <= 4) {
                mSpeed = 0;
            }

            if (mSpeed > 0) {
                setBleReceivedBitInCurrentDevice(2, true);
            } else {
                mSpeed = -1;
            }

            processSpeedRestriction(mSpeed);

            return mSpeed;
        }

        // During the first 60000 ms of a continuous overrun, each reading above the limit asks for
        // the siren, limited by the player lock. After that it stays silent until a reading at or
        // below the limit resets the timer. Example: over at 0 s sounds, at 30 s sounds, at 61 s
        // silent.
        private void processSpeedRestriction(int speed) {
            if (speed > mSpeedRestriction) {
                long currentTime = TimeUtils.getNowLocalDateTimeMillis();
                if (mSpeedExceededTime == -1) {
                    //first exceeding of speed restriction - start siren and remember exceeded time
                    startSound(R.raw.speed_siren);
                    mSpeedExceededTime = currentTime;
                    Timber.d("set speedExceededTime to %d", mSpeedExceededTime);
                } else {
                    long timeToSiren = mSpeedExceededTime + 1000 * 60;
                    if (currentTime < timeToSiren) {
                        startSound(R.raw.speed_siren);
                        Timber.d("speed exceeded below time limit, yes siren");
                    } else {
                        Timber.d("speed exceeded above time limit, no siren");
                    }
                }

            } else {
                mSpeedExceededTime = -1;
                Timber.d("speed slow (reset time)");
            }
        }

        private void onStateCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            // At least 11 bytes are needed because speed sits at index 10. Shorter payloads leave
            // every field unchanged.
            if (value == null || value.length < 11) {
                Timber.w("state characteristic value too short");
                return;
            }

            mTime = unsignedBytesToInt(value[3], value[2], value[1], value[0]);

            processSpeed(value, mTime);
        }

        // Bytes 2 (high) and 3 (low) form a 16-bit word, and exactly 255 means no reading. The top
        // bit picks the scale. If it is clear, the 15-bit value times 0.4 gives unit 2. If it is
        // set, the value is used as is with unit 1. Example: 0x00FA gives 100.0 in unit 2, and
        // 0x8032 gives 50 in unit 1. A zero result stores -1 and keeps the old unit.
        private void setCanFuelAmount(byte[] value) {
            int i = unsignedBytesToInt(value[3], value[2]);
            if (i == 0xFF) {
                mFuelAmountValueCan = 0;
            } else {
                int val = i & 0x7FFF;
                if (((i & 0x8000) >> 15) == 0) {
                    mFuelAmountValueCan = val * 0.4;
                    mFuelAmountUnitCan = 2;
                } else {
                    mFuelAmountValueCan = val;
                    mFuelAmountUnitCan = 1;
                }
            }

            if (mFuelAmountValueCan > 0) {
                setBleReceivedBitInCurrentDevice(5, true);
            } else {
                mFuelAmountValueCan = -1;
            }
        }

        private void onCanCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            // Needs 12 bytes for consumed fuel (bytes 8 to 11), fuel amount (2 and 3) and distance
            // (4 to 7). Rev is read only when bytes 12 and 13 are also present.
            if (value == null || value.length < 12) {
                Timber.w("CAN characteristic value too short");
                return;
            }

            mConsumedFuel = unsignedBytesToInt(value[11], value[10], value[9], value[8]);
            if (mConsumedFuel > 0) {
                setBleReceivedBitInCurrentDevice(4, true);
            } else {
                mConsumedFuel = -1;
            }

            setCanFuelAmount(value);

            mDistance = unsignedBytesToInt(value[7], value[6], value[5], value[4]);
            if (mDistance > 0) {
                setBleReceivedBitInCurrentDevice(6, true);
                // Integer division: a raw 1000 becomes 5, and a raw 199 becomes 0 even though bit
                // 6 was already marked.
                mDistance /= 200;
            } else {
                mDistance = -1;
            }

            if (value.length >= 14) {
                // Both bytes 0xFF mean no rev reading. Otherwise the value is divided by 8 and
                // truncated. Example: value[12]=0x19 and value[13]=0x00 give 6400 / 8 = 800.
                if (value[13] == -1 && value[12] == -1) {
                    mRevCan = -1;
                } else {
                    setBleReceivedBitInCurrentDevice(3, true);
                    mRevCan = (int) (unsignedBytesToInt(value[13], value[12]) / 8.0);
                }
            } else {
                mRevCan = -1;
            }
        }

        private void onMextCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value == null) {
                return;
            }

            int mextType;
            int mextValue;
            int mextShortVal;

            // each 2-byte record holds a type and a value; the high nibble of the first byte selects the encoding
            for (int i = 0; i < 20 && i + 1 < value.length; i += 2) {
                mextType = unsignedByteToInt(value[i]);
                mextShortVal = (unsignedByteToInt(value[i]) << 8) + unsignedByteToInt(value[i + 1]);

                // A first byte of 0xFF is a gap, and its type of -1 matches no case below.
                if ((mextType & 0xFF) == 0xFF) {
                    Timber.d("MEXT0 gap");
                    mextType = -1;
                    mextValue = -1;
                } else {
                    // Example: 0xE1 0x23 forms 0xE123. The low 4 bits give value 3, and bits 4 to
                    // 11 (0x12 = 18) plus 224 give type 242.
                    if ((mextType & 0xF0) == 0xE0) {
                        Timber.d("MEXT2 plain | type: %d, value: %d", mextType, unsignedByteToInt(value[i + 1]));
                        mextValue = mextShortVal & 0xF;
                        mextType = ((mextShortVal >> 4) & 0xFF) + 224;
                        Timber.d("MEXT2 decoded | type: %d, value: %d", mextType, mextValue);
                    } else if ((mextType & 0xF0) == 0xF0) {
                        Timber.d("MEXT3 plain | type: %d, value: %d", mextType, unsignedByteToInt(value[i + 1]));
                        mextValue = mextShortVal & 3;
                        mextType = ((mextShortVal >> 2) & 0x3ff) + 480;
                        Timber.d("MEXT3 decoded | type: %d, value: %d", mextType, mextValue);
                    } else {
                        Timber.d("MEXT1 plain | type: %d, value: %d", mextType, unsignedByteToInt(value[i + 1]));
                        mextValue = unsignedByteToInt(value[i + 1]);
                        mextType = mextShortVal >> 8;
                        Timber.d("MEXT1 decoded | type: %d, value: %d", mextType, mextValue);
                    }
                }

                // First bytes below 0xE0 give types 0 to 223, so cases 100 to 106 come only from
                // plain records. The 0xF0 form gives 480 to 1503, so cases 500 to 503 come only
                // from it.
                switch (mextType) {
                    case 500:
                        setBleReceivedBitInCurrentDevice(7, true);
                        mCruiseControl = mextValue == 1;
                        break;
                    case 501:
                        setBleReceivedBitInCurrentDevice(1, true);
                        mPedalBrake = mextValue == 1;
                        break;
                    case 104:
                        // Raw values below 40 are stored as 0. Otherwise the value is (raw - 37) /
                        // 2.18, truncated. Example: raw 80 gives 19.
                        if (mextValue >= 40) {
                            setBleReceivedBitInCurrentDevice(0, true);
                            mPedalAcceleratorMext = (int) ((mextValue - 37) / 2.18);
                        } else {
                            mPedalAcceleratorMext = 0;
                        }
                        break;
                    case 102:
                        // Bit 3 is marked even for 0, which is stored as -1. Example: raw 25 gives
                        // 800.
                        setBleReceivedBitInCurrentDevice(3, true);
                        if (mextValue != 0) {
                            mRevMext = mextValue * 32;
                        } else {
                            mRevMext = -1;
                        }
                        break;
                    case 503:
                        setBleReceivedBitInCurrentDevice(0, true);
                        // Raw 0 is stored as 1, raw 1 as 0, and anything else as -1.
                        // processRevRestriction treats the stored 1 as pressed.
                        mPedalAcceleratorCan = mextValue == 0 ? 1 : (mextValue == 1 ? 0 : -1);
                        break;
                    case 101:
                        setBleReceivedBitInCurrentDevice(8, true);
                        // Example: raw 130 gives 90.
                        mCooling = mextValue - 40;
                        break;
                    case 105:
                        setBleReceivedBitInCurrentDevice(10, true);
                        // Dividing by 0.2 gives about five times the raw value.
                        mConsumption = mextValue / 0.2;
                        break;
                    case 106:
                        setMextFuelAmount(mextValue);
                        break;
                    case 100:
                        setBleReceivedBitInCurrentDevice(9, true);
                        if (mextValue != 0) {
                            // Example: raw 250 gives about 100. A raw 0 stores -1 but still marks
                            // bit 9.
                            mAdBlue = mextValue * 0.4;
                        } else {
                            mAdBlue = -1;
                        }
                        break;
                    default:
                }
            }
        }

        // Writes into the CAN fuel fields, so both sources share one slot and the later reading
        // wins. Zero leaves the previous value. Example: raw 255 / 2.55 gives about 100 in unit 2.
        private void setMextFuelAmount(int mFuelAmountValueMext) {
            if (mFuelAmountValueMext > 0) {
                setBleReceivedBitInCurrentDevice(5, true);
                mFuelAmountValueCan = mFuelAmountValueMext / 2.55;
                mFuelAmountUnitCan = 2;
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // ignore values until all three notifications are enabled
            if(sSubscribedServices != 3) {
                return;
            }

            // Dispatches on the characteristic UUID. The merge and event steps after the dispatch
            // run for every notification, whichever characteristic sent it.
            super.onCharacteristicChanged(gatt, characteristic);

            if (characteristic.getUuid().equals(UUID_STATE_CHARACTERISTIC)) {

                onStateCharacteristicChanged(characteristic);

            } else if (characteristic.getUuid().equals(UUID_CAN_CHARACTERISTIC)) {

                onCanCharacteristicChanged(characteristic);

            } else if (characteristic.getUuid().equals(UUID_MEXT_CHARACTERISTIC)) {

                onMextCharacteristicChanged(characteristic);
            }

            chooseFuelAmount();
            chooseRev();
            processPedalAccelerator();
            processRevRestriction();
            sendEvent();
        }

        // MEXT is checked second, so when both sources have a reading it wins, with unit 2. The
        // CAN reading uses unit 1. When both are -1 the previous values remain.
        private void processPedalAccelerator() {
            if (mPedalAcceleratorCan != -1) {
                mPedalAcceleratorUnit = 1;
                mPedalAccelerator = mPedalAcceleratorCan;
            }

            if (mPedalAcceleratorMext != -1) {
                mPedalAcceleratorUnit = 2;
                mPedalAccelerator = mPedalAcceleratorMext;
            }
        }

        // The MEXT rev overrides the CAN rev when both exist. mRev keeps its last value when both
        // are -1.
        private void chooseRev() {
            if (mRevCan != -1) {
                mRev = mRevCan;
            }
            if (mRevMext != -1) {
                mRev = mRevMext;
            }
        }

        // Reads only the CAN slot, which setMextFuelAmount also fills.
        private void chooseFuelAmount() {
            if (mFuelAmountValueCan != -1) {
                mFuelAmountValue = mFuelAmountValueCan;
                mFuelAmountUnit = mFuelAmountUnitCan;
            }
        }

        // Alerts when rev is above the restriction. If this device has ever reported the
        // accelerator (bit 0), the pedal must also count as pressed: the CAN reading equals 1, or
        // the stored converted MEXT value is at least 40 under unit 2.
        private void processRevRestriction() {

            boolean alert = (mRev > mRevRestriction);

            if (getBleReceivedBitInCurrentDevice(0)) {
                boolean pedalPressed;
                if (mPedalAcceleratorUnit == 1) {
                    pedalPressed = (mPedalAcceleratorCan == 1);
                } else {
                    pedalPressed = (mPedalAcceleratorUnit == 2 && mPedalAcceleratorMext >= 40);
                }
                alert = alert && pedalPressed;
            }

            if (alert) {
                startSound(R.raw.speed_siren);
            }
        }

        // Copies every current reading into a new event, with -1 for values not received. Nothing
        // is posted when no subscriber is registered for BleValueEvent.
        private void sendEvent() {
            BleValueEvent event = new BleValueEvent();
            event.setTime(mTime);
            event.setSpeed(mSpeed);
            event.setConsumedFuel(mConsumedFuel);
            event.setFuelAmount(mFuelAmountValue);
            event.setFuelAmountUnit(mFuelAmountUnit);
            event.setRev(mRev);
            event.setPedalBrake(mPedalBrake);
            event.setPedalAccelerator(mPedalAccelerator);
            event.setPedalAcceleratorUnit(mPedalAcceleratorUnit);
            event.setDistance(mDistance);
            event.setAdBlue(mAdBlue);
            event.setCruiseControl(mCruiseControl);
            event.setCooling(mCooling);
            event.setConsumption(mConsumption);
            if (EventBus.getDefault().hasSubscriberForEvent(BleValueEvent.class)) {
                EventBus.getDefault().post(event);
            }
        }
    };

    /**
     * Created lazily on the main looper. onDestroy sets it to null, and a later call creates a new
     * one.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Releases the finished player and clears mPlayerLock one second later on the main handler, so
     * at most one sound plays, followed by a one-second pause.
     */
    private class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            Timber.d("MediaPlayer is completed -> %s", mp);
            mp.release();

            getHandler().postDelayed(() -> mPlayerLock = false, 1000);
        }
    }

    /**
     * Exceptions from release are only logged. The field is cleared in either case.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                Timber.d(e, "Cannot release player");
            }
            mPlayer = null;
        }
    }

    /**
     * Starts the service with the command only when Utils reports BLE support. Otherwise it logs
     * and does nothing.
     */
    public static void sendCommand(Context context, int command) {
        if (Utils.isBleSupportedInSdk()) {
            Intent intent = getIntent(context);
            intent.putExtra("ble_service_command", command);

            ServiceExecutor.startForegroundService(context, intent);

        } else {
            Timber.w("API is lower than 18. BLE not supported!");
        }
    }

    /**
     * Same as sendCommand but without the support check.
     */
    public static void startForegroundService(Context context, int command) {
        Intent intent = getIntent(context);
        intent.putExtra("ble_service_command", command);

        ServiceExecutor.startForegroundService(context, intent);
    }

    public static void startForegroundService(Context context, int command, int speed) {
        Intent intent = getIntent(context);
        intent.putExtra("ble_service_command", command);
        // The speed extra is read only by command 8.
        intent.putExtra("ble_service_speed", speed);

        ServiceExecutor.startForegroundService(context, intent);
    }

    public static void startForegroundServiceDeviceId(Context context, int command, long entityId) {
        Intent intent = getIntent(context);
        intent.putExtra("ble_service_command", command);

        // An id of 0 is left out, so connect sees -1 and only logs.
        if (entityId != 0) {
            intent.putExtra("ble_service_device_id", entityId);
        }

        ServiceExecutor.startForegroundService(context, intent);
    }

    /**
     * A running service gets command 6, so it disconnects before stopping. Otherwise stopService
     * is called directly.
     */
    public static void stopService(Context context) {
        if (Utils.isServiceRunning(context, BleServiceLe.class)) {
            startForegroundService(context, 6);
        } else {
            context.stopService(getIntent(context));
        }
    }

    private static Intent getIntent(Context context) {
        return new Intent(context, BleServiceLe.class);
    }

    /**
     * Plain holder for one snapshot of decoded readings. Fields set from the service use -1 for no
     * reading, and units are the codes chosen during decoding.
     */
    public static class BleValueEvent {
        private long mTime;
        private int mSpeed;
        private long mConsumedFuel;
        private double mFuelAmount;
        private int mFuelAmountUnit;
        private int mRev;
        private boolean mPedalBrake;
        private int mPedalAccelerator;
        private int mPedalAcceleratorUnit;
        private long mDistance;
        private boolean mCruiseControl;
        private long mCooling;
        private double mConsumption;
        private double mAdBlue;

        public long getTime() {
            return mTime;
        }

        public void setTime(long mTime) {
            this.mTime = mTime;
        }

        public int getSpeed() {
            return mSpeed;
        }

        public void setSpeed(int mSpeed) {
            this.mSpeed = mSpeed;
        }

        public long getConsumedFuel() {
            return mConsumedFuel;
        }

        public void setConsumedFuel(long mConsumedFuel) {
            this.mConsumedFuel = mConsumedFuel;
        }

        public double getFuelAmount() {
            return mFuelAmount;
        }

        public void setFuelAmount(double mFuelAmount) {
            this.mFuelAmount = mFuelAmount;
        }

        public int getFuelAmountUnit() {
            return mFuelAmountUnit;
        }

        public void setFuelAmountUnit(int mFuelAmountUnit) {
            this.mFuelAmountUnit = mFuelAmountUnit;
        }

        public int getRev() {
            return mRev;
        }

        public void setRev(int mRev) {
            this.mRev = mRev;
        }

        public boolean isPedalBrake() {
            return mPedalBrake;
        }

        public void setPedalBrake(boolean mPedalBrake) {
            this.mPedalBrake = mPedalBrake;
        }

        public int getPedalAccelerator() {
            return mPedalAccelerator;
        }

        public void setPedalAccelerator(int mPedalAccelerator) {
            this.mPedalAccelerator = mPedalAccelerator;
        }

        public int getPedalAcceleratorUnit() {
            return mPedalAcceleratorUnit;
        }

        public void setPedalAcceleratorUnit(int mPedalAcceleratorUnit) {
            this.mPedalAcceleratorUnit = mPedalAcceleratorUnit;
        }

        public long getDistance() {
            return mDistance;
        }

        public void setDistance(long mDistance) {
            this.mDistance = mDistance;
        }

        public boolean isCruiseControl() {
            return mCruiseControl;
        }

        public void setCruiseControl(boolean mCruiseControl) {
            this.mCruiseControl = mCruiseControl;
        }

        public long getCooling() {
            return mCooling;
        }

        public void setCooling(long mCooling) {
            this.mCooling = mCooling;
        }

        public double getConsumption() {
            return mConsumption;
        }

        public void setConsumption(double mConsumption) {
            this.mConsumption = mConsumption;
        }

        public double getAdBlue() {
            return mAdBlue;
        }

        public void setAdBlue(double mAdBlue) {
            this.mAdBlue = mAdBlue;
        }
    }

    /**
     * Carries a state code, the current device id (0 when none) and the found-device list (null
     * when empty).
     */
    public static class BleStateEvent {

        private final int mState;
        private long mCurrentDeviceId;
        private ArrayList mDevices;

        public BleStateEvent(int state) {
            this.mState = state;
        }

        public int getState() {
            return mState;
        }

        public long getCurrentDeviceId() {
            return mCurrentDeviceId;
        }

        public void setCurrentDeviceId(long currentDeviceId) {
            this.mCurrentDeviceId = currentDeviceId;
        }

        public ArrayList getDevices() {
            return mDevices;
        }

        public void setDevices(ArrayList devices) {
            this.mDevices = devices;
        }
    }

}
