package app.ble

import exception.BleException

/**
 * 收包回调
 */
interface ReadListener {
    // 尝试读取成功后回调
    fun onData(data: ByteArray)

    // 失败回调
    fun onError(exception: BleException)
}
