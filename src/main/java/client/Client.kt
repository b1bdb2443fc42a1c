/*
 * Holds one BLE GATT connection: connect stores it, and disconnect and discoverServices act on
 * that stored connection, so connect must be called first.
 */
package client

import android.annotation.SuppressLint
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import no.nordicsemi.android.kotlin.ble.client.main.callback.ClientBleGatt
import no.nordicsemi.android.kotlin.ble.core.ServerDevice
import scanner.IoTDevice

@SuppressLint("MissingPermission")
class Client(
    private val context: Context
) {
    private var client: ClientBleGatt? = null

    suspend fun connect(device: IoTDevice, scope: CoroutineScope) {
        client = ClientBleGatt.connect(context, device.device as ServerDevice, scope)
    }

    suspend fun disconnect() {
        // Does nothing if connect never ran.
        this.client?.disconnect()
    }

    suspend fun discoverServices(): ClientServices {
        // Throws NullPointerException if connect never ran.
        return toCrossplatform(this.client!!.discoverServices())
    }
}
