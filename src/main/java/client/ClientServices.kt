/*
 * The services that discovery found, free of Nordic's types: each service's UUID with the UUIDs
 * of its characteristics, in the order the device gave them.
 */
package client

import java.util.UUID
import no.nordicsemi.android.kotlin.ble.client.main.service.ClientBleGattServices

data class ClientServices(val services: List<ClientService>)

data class ClientService(val uuid: UUID, val characteristics: List<UUID>)

fun toCrossplatform(services: ClientBleGattServices): ClientServices =
    ClientServices(services.services.map { s -> ClientService(s.uuid, s.characteristics.map { it.uuid }) })
