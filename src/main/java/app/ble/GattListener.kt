/*
 * Callbacks a BLE connection reports through: connect success with the device and optional GATT,
 * connect or write failure, disconnect and readiness.
 */
package app.ble

import android.bluetooth.BluetoothGatt

import exception.BleException
import model.ConnectableDevice

interface GattListener {
    // 连接成功的回调
    fun onConnectSuccess(deviceModel: ConnectableDevice, gatt: BluetoothGatt? = null)

    // 失败回调
    fun onConnectFailure(exception: BleException)

    // 失败回调
    fun onWriteFailure(exception: BleException)

    // 断开连接回调
    fun onDisconnect()

    fun onReady()
}
