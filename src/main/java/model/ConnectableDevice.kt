/*
 * Holds one scan hit; address is read from the wrapped BluetoothDevice on every access rather than
 * stored.
 */
package model

import android.bluetooth.BluetoothDevice

/**
 * A device seen by a scan: the platform device with the name it advertised, its signal strength
 * and its raw scan record.
 */
class ConnectableDevice(
    val device: BluetoothDevice,
    val name: String?,
    val rssi: Int,
    val scanRecord: ByteArray?
) {
    val address: String
        get() = device.address
}
