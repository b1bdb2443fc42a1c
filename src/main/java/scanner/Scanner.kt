/*
 * Scans for BLE devices with Nordic's BleScanner, reporting each result's device as an IoTDevice.
 */
package scanner

import android.annotation.SuppressLint
import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import no.nordicsemi.android.kotlin.ble.scanner.BleScanner

@SuppressLint("MissingPermission")
class Scanner(private val context: Context) {
    fun scan(): Flow<IoTDevice> = BleScanner(context).scan().map { IoTDevice(it.device) }
}
