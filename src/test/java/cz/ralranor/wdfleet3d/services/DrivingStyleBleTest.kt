package cz.ralranor.wdfleet3d.services

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.os.Looper
import android.os.MessageQueue
import android.view.View
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.StartApp
import cz.ralranor.wdfleet3d.io.FleetServerProcess
import cz.ralranor.wdfleet3d.storage.db.model.Device
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.activities.DrivingStyleMainActivity
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity
import de.devland.esperandro.Esperandro
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowMediaPlayer
import java.nio.ByteBuffer
import java.time.Duration
import java.util.UUID

/**
 * The driving-style unit: the box on Bluetooth LE is found, stored, connected and streams its
 * CAN data; a speed or revs above the set limits sound the siren. Robolectric's Bluetooth shadows are
 * the phone's radio; the box's side (advertising, GATT table, notifications) is played here, as is,
 * where the test starts the service itself (no host), Android's part of handing it each command the app sends.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w1280dp-h800dp-land")
class DrivingStyleBleTest {

    private val app = RuntimeEnvironment.getApplication()
    private val pPref get() = Esperandro.getPreferences(PersistentPref::class.java, app)
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val box = Box()
    private val players = ArrayList<MediaPlayer>()
    private var service: ServiceController<BleServiceLe>? = null
    private var startId = 0

    @Before
    fun setUp() {
        StartApp.Host.freshProcess()
        shadowOf(adapter).setEnabled(true)
        // the phone plays every sound file it is given (one second long)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    @After
    fun tearDown() {
        service?.destroy()
    }

    /** The players the siren sound was given to. */
    private fun sirens() = players.filter { shadowOf(it).sourceUri?.lastPathSegment == R.raw.speed_siren.toString() }

    /** The box as the radio sees it: its advertisement, its GATT table and its notifications. */
    private inner class Box {
        val device = adapter.getRemoteDevice("C4:7F:51:00:17:21").also { shadowOf(it).setName("S721-0042") }
        private val table = BluetoothGattService(uuid(0), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            for (n in listOf(STATE, CAN, MEXT)) {
                addCharacteristic(BluetoothGattCharacteristic(uuid(n), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0).apply {
                    addDescriptor(BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE))
                })
            }
        }
        private val connected = LinkedHashSet<BluetoothGatt>()

        init {
            shadowOf(device).setGattConnectionInterceptor { shadowOf(it).addDiscoverableService(table) }
        }

        /** Answers a running LE scan and accepts a GATT connection that the phone opened. */
        fun answer() {
            shadowOf(adapter).leScanCallbacks.toList().forEach { it.onLeScan(device, -58, ByteArray(31)) }
            for (gatt in shadowOf(device).bluetoothGatts.filter { connected.add(it) }) {
                shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
            }
        }

        fun notify(characteristic: Int, value: ByteArray) {
            val gatt = connected.last()
            val c = table.getCharacteristic(uuid(characteristic)).apply { setValue(value) }
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, c, value)
            idle()
        }
    }

    private var inSystem = false
    private val starter = MessageQueue.IdleHandler { system(); true }

    /** Android's part for the test's own service: each command the app sent reaches it; then the box answers. */
    private fun system() {
        if (inSystem) return
        inSystem = true
        try { startServices(); box.answer() } finally { inSystem = false }
    }

    private fun startServices() {
        // with the host, the host starts the service
        if (service == null) return
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != BleServiceLe::class.java.name) continue
            try {
                service!!.withIntent(intent).startCommand(0, ++startId)
            } catch (e: IllegalStateException) {
                // the app's interleaved broadcasts, met while the looper runs (see the host)
                if (!StartApp.Host.interleavedBroadcast(e)) throw e
            }
        }
    }

    private fun idle() {
        repeat(5) {
            Thread.sleep(20)
            StartApp.Host.idle()
            system()
        }
    }

    /** The box's state record: a time stamp (s) and the speed in byte 10. */
    private fun state(speed: Int) = ByteBuffer.allocate(20).putInt(0, (System.currentTimeMillis() / 1000).toInt()).put(10, speed.toByte()).array()

    /** The box's CAN record: fuel in litres, distance, consumed fuel and revs (x8). */
    private fun can(rev: Int) = ByteBuffer.allocate(14).putShort(2, (0x8000 or 420).toShort()).putInt(4, 1234 * 200)
        .putInt(8, 56780).putShort(12, (rev * 8).toShort()).array()

    @Suppress("UNCHECKED_CAST")
    private fun steps(host: StartApp.Host) =
        StartApp.Host::class.java.getDeclaredField("steps").apply { isAccessible = true }.get(host) as java.util.Deque<String>

    /** The host's run with [more] steps (the host starts the service), while the box answers. */
    private fun drive(host: StartApp.Host, more: String) {
        steps(host).addAll(more.split(";").filter { it.isNotBlank() })
        val end = System.currentTimeMillis() + 120_000
        while (steps(host).isNotEmpty() && System.currentTimeMillis() < end) {
            host.runUntilSettled(150, 50)
            system()
        }
        repeat(10) { host.runUntilSettled(150, 50); system() }
        println(host.describeScreen())
    }

    @Test
    fun boxFoundAtStartIsConnectedAndItsSpeedSoundsTheSiren() {
        val server = FleetServerProcess().start()
        try {
            Esperandro.getPreferences(LoggedPref::class.java, app).apply {
                loggedCompany("ACME"); loggedUsername("novak"); loggedPassword("heslo123"); rememberLogin(true)
                activeCarId(101); activeCarName("1AB 2345"); haveDownloadedData(true)
            }
            pPref.initialisedVersion(5120)
            // restored settings: find the box at start, a limit of 80 km/h
            pPref.bleFindAtStart(true); pPref.speedRestriction(80)
            val host = StartApp.Host(true, "")
            host.prepareDevice(server.url, true)
            // the box answers the scan and the connection between the app's own messages
            Looper.getMainLooper().queue.addIdleHandler(starter)
            repeat(10) { Thread.sleep(50); StartApp.Host.idle() }
            host.launch()
            drive(host, "tap:Driver 1;tap:Novák Jan;tap:Novák Jan;tap:Yes;tap:Check the car and the drivers before you start")

            // the splash's scan found the box and stored it
            val dao = FleetApp.getComponent(app).databaseMain().deviceDao()
            assertEquals("S721-0042", dao.getByAddress(box.device.address)?.mName)

            // the menu's item 14 (no list or bar offers it; its handler is the menu's own)
            (host.top() as MenuActivity).onMenuItemClick(14)
            drive(host, "tap:context_1_bar_button;tap:S721-0042;tap:Connect")
            assertTrue(host.describeScreen(), host.describeScreen().contains("Connected"))
            // the bar's back closes the detail, the back key on the device list opens the driving-style screen
            drive(host, "tap:back_bar_button")
            host.top().onBackPressed(); drive(host, "")

            val main = host.top() as DrivingStyleMainActivity
            val button = main.findViewById<View>(R.id.context_1_bar_button)!!
            val selected = main.getDrawable(R.drawable.ic_ble_connect_selected) as BitmapDrawable
            assertTrue((button.background as BitmapDrawable).bitmap.sameAs(selected.bitmap))
            assertEquals(1, dao.getByAddress(box.device.address)?.mConnectedCount)

            box.notify(CAN, can(1500))
            box.notify(STATE, state(85))
            drive(host, "")
            assertTrue(host.describeScreen(), host.describeScreen().contains("85 km/h"))
            assertTrue(sirens().single().isPlaying)
        } finally {
            Looper.getMainLooper().queue.removeIdleHandler(starter)
            server.stop()
        }
    }

    /** A box stored with auto-connect, connected by the service's own scan. */
    private fun connectStoredBox() {
        FleetApp.getComponent(app).databaseMain().deviceDao()
            .insertRetId(Device(null, box.device.address, "S721-0042", 0L, 0, true, 0))
        service = Robolectric.buildService(BleServiceLe::class.java).create()
        ++startId
        service!!.withIntent(Intent(app, BleServiceLe::class.java).putExtra("ble_service_command", 2)).startCommand(0, startId)
        idle()
    }

    @Test
    fun aStoredBoxConnectsWhenNoScanRanBefore() {
        val dao = FleetApp.getComponent(app).databaseMain().deviceDao()
        val id = dao.insertRetId(Device(null, box.device.address, "S721-0042", 0L, 0, false, 0))
        service = Robolectric.buildService(BleServiceLe::class.java).create()
        service!!.withIntent(Intent(app, BleServiceLe::class.java).putExtra("ble_service_command", 4)
            .putExtra("ble_service_device_id", id)).startCommand(0, ++startId)
        idle()
        assertEquals(1, dao.getByAddress(box.device.address)?.mConnectedCount)
    }

    /** Lets the siren play to its end and the player lock lapse. */
    private fun sirenEnds() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    @Test
    fun speedSirenSoundsOnlyAboveTheLimit() {
        FleetApp.getComponent(app).persistentPref().speedRestriction(80)
        connectStoredBox()

        box.notify(STATE, state(80))
        assertEquals(0, sirens().size)
        box.notify(STATE, state(81))
        assertEquals(1, sirens().size)
    }

    @Test
    fun revSirenWaitsForThePressedPedalOnceTheBoxReportsIt() {
        FleetApp.getComponent(app).persistentPref().revRestriction(1800)
        connectStoredBox()

        box.notify(CAN, can(2000))
        assertEquals(1, sirens().size)
        sirenEnds()
        // accelerator released (MEXT type 503, raw 1)
        box.notify(MEXT, byteArrayOf(0xF0.toByte(), 0x5D))
        box.notify(CAN, can(2000))
        assertEquals(1, sirens().size)
        // accelerator pressed (raw 0)
        box.notify(MEXT, byteArrayOf(0xF0.toByte(), 0x5C))
        assertEquals(2, sirens().size)
    }

    companion object {
        const val STATE = 4
        const val CAN = 6
        const val MEXT = 9
        val CCC: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        fun uuid(n: Int): UUID = UUID.fromString("68f6000$n-fe41-d5ec-5bed-cd853ca1fdbc")
    }
}
