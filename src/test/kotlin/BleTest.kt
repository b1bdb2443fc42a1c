/*
 * Tests Koin wiring, the scanner view model and the client against Nordic's MockEngine under
 * Robolectric. Each test starts Koin with a module that binds the Robolectric application as the
 * Context, and afterwards unregisters every mock server it made and stops Koin. peer() registers a
 * Peer as a mock GATT server offering the given services and advertises it, so the scanner and the
 * client can find it. await() pumps the main looper while polling a condition, because results
 * posted to it would otherwise never run.
 */
import advertisement.Advertiser
import android.bluetooth.BluetoothGattService.SERVICE_TYPE_PRIMARY
import android.content.Context
import android.os.Looper
import client.*
import di.initKoin
import java.util.UUID
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableSharedFlow
import no.nordicsemi.android.kotlin.ble.core.*
import no.nordicsemi.android.kotlin.ble.core.advertiser.BleAdvertisingConfig
import no.nordicsemi.android.kotlin.ble.core.data.*
import no.nordicsemi.android.kotlin.ble.core.data.util.DataByteArray
import no.nordicsemi.android.kotlin.ble.core.wrapper.*
import no.nordicsemi.android.kotlin.ble.mock.MockEngine
import no.nordicsemi.android.kotlin.ble.server.api.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import scanner.*
import server.Server
import ui.scanner.ScannerViewModel

/** A peer's GATT server: answers a connecting client and keeps the last connection state it saw. */
class Peer : GattServerAPI {
    /**
     * Null until the first connection-state event arrives; afterwards it holds the newest state,
     * which the disconnect test polls.
     */
    var state: GattConnectionState? = null
    override val event = MutableSharedFlow<ServerGattEvent>()

    override fun onEvent(event: ServerGattEvent) {
        // All other server events are ignored.
        if (event !is ServerGattEvent.ClientConnectionStateChanged) return
        state = event.newState
        if (event.newState == GattConnectionState.STATE_CONNECTED) {
            // MockEngine.connect runs in a separate coroutine after 200 ms, so onEvent returns
            // without waiting for it.
            CoroutineScope(Dispatchers.Default).launch { delay(200); MockEngine.connect(event.device) }
        }
    }

    /**
     * The remaining GattServerAPI calls are no-ops.
     */
    override fun sendResponse(device: ClientDevice, requestId: Int, status: Int, offset: Int, value: DataByteArray?) {}
    override fun notifyCharacteristicChanged(device: ClientDevice, c: IBluetoothGattCharacteristic, confirm: Boolean, value: DataByteArray) {}
    override fun close() {}
    override fun cancelConnection(device: ClientDevice) {}
    override fun connect(device: ClientDevice, autoConnect: Boolean) {}
    override fun readPhy(device: ClientDevice) {}
    override fun requestPhy(device: ClientDevice, tx: BleGattPhy, rx: BleGattPhy, option: PhyOption) {}
}

/** Koin start-up, scanning and the client under Robolectric, with Nordic's in-process mock peers in place of BLE devices. */
@RunWith(RobolectricTestRunner::class)
class BleTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every device made by peer(), kept so that stop() can unregister it before the next test.
     */
    private val devices = mutableListOf<MockServerDevice>()
    private lateinit var koin: Koin

    @Before
    fun startKoin() {
        // The extra module supplies the Context that the Koin-built components take in their
        // constructors.
        koin = initKoin { modules(module { single<Context> { context } }) }.koin
    }

    @After
    fun stop() {
        devices.forEach { MockEngine.unregisterServer(it) }
        stopKoin()
    }

    /**
     * With the default there are no services. Each ClientService becomes a primary mock service,
     * and each characteristic UUID becomes a mock characteristic with 0 properties, 0 permissions
     * and an empty value.
     */
    private fun peer(device: MockServerDevice, offered: ClientServices = ClientServices(listOf())): Peer {
        val peer = Peer()
        MockEngine.registerServer(peer, device, offered.services.map { service ->
            MockBluetoothGattService(service.uuid, SERVICE_TYPE_PRIMARY, service.characteristics.map {
                MockBluetoothGattCharacteristic(it, 0, 0, DataByteArray())
            })
        })
        MockEngine.advertiseServer(device, BleAdvertisingConfig())
        devices += device
        return peer
    }

    /** Runs the main looper until done() holds, failing after five seconds. */
    private fun await(done: () -> Boolean) {
        // Polls every 20 ms until the 5000 ms deadline. The final assertTrue evaluates done() once
        // more, so a condition met just at the deadline still passes.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun koinProvidesEachComponentAsOneSingleton() {
        listOf(Scanner::class, Client::class, Server::class, Advertiser::class).forEach {
            // Resolves each class twice and requires the identical instance.
            assertSame(koin.get<Any>(it), koin.get<Any>(it))
        }
    }

    @Test
    fun scannerViewModelListsEachDeviceOnce() {
        val model = ScannerViewModel()
        peer(MockServerDevice("Lamp", "11:22:33:44:55:01"))
        await { model.state.value.isNotEmpty() }
        // Nordic's scanner reports every advertised peer again when another one starts.
        peer(MockServerDevice(null, "11:22:33:44:55:02"))
        // Waits for at least two entries rather than exactly two, so if a peer were re-listed the
        // wait still ends and the equality check below fails. The unnamed peer is expected to show
        // the name "".
        await { model.state.value.size >= 2 }
        assertEquals(
            listOf("Lamp" to "11:22:33:44:55:01", "" to "11:22:33:44:55:02"),
            model.state.value.map { it.name to it.address }
        )
    }

    @Test
    fun clientDiscoversServicesAndDisconnects() = runBlocking {
        // Five fresh UUIDs, taken apart by destructuring: two services, one with two
        // characteristics and one with one.
        val (light, switch, colour, battery, level) = List(5) { UUID.randomUUID() }
        val offered = ClientServices(listOf(ClientService(light, listOf(switch, colour)), ClientService(battery, listOf(level))))
        val device = MockServerDevice("Lamp", "11:22:33:44:55:03")
        val peer = peer(device, offered)
        val client = koin.get<Client>()
        client.connect(IoTDevice(device), CoroutineScope(Dispatchers.Default))
        // Data-class equality means the UUIDs and their order must survive the trip through the
        // mock and toCrossplatform.
        assertEquals(offered, client.discoverServices())
        client.disconnect()
        // The disconnect is confirmed from the peer's side, through the state that Peer records.
        await { peer.state == GattConnectionState.STATE_DISCONNECTED }
    }

    @Test
    fun clientBeforeConnectDisconnectsNothingAndCannotDiscover() {
        val client = koin.get<Client>()
        runBlocking { client.disconnect() }
        // Before connect, disconnect returns quietly, while discovery throws NullPointerException.
        assertThrows(NullPointerException::class.java) { runBlocking { client.discoverServices() } }
    }
}
