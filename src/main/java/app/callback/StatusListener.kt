package app.callback

import exception.BleException

/**
 * 触发动作状态回调
 */
interface StatusListener {
    // 状态的回调
    fun onStatus(status: Int)

    // 失败回调
    fun onFailure(error: BleException)
}
