/*
 * Wraps a BLE device, exposing its address and name, empty when missing.
 */
package scanner

import no.nordicsemi.android.kotlin.ble.core.BleDevice

class IoTDevice(internal val device: BleDevice) {
    val name: String get() = device.name ?: ""
    val address: String get() = device.address
}
