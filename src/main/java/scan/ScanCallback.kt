package scan

import exception.BleException
import model.ConnectableDevice

/**
 * 扫描回调
 */
interface ScanCallback {
    // 每次发现设备（同一设备可能多次回调）
    fun onDeviceFound(device: ConnectableDevice)

    // 扫描结束时发现的全部设备
    fun onScanResult(scanResult: List<ConnectableDevice>)

    // 失败回调
    fun onScanFailed(exception: BleException)

    // 扫描结束
    fun onScanFinished()
}
