package app.callback

import exception.BleException

/**
 * code返回数据的回调
 */
interface CodeListener {

    /**
     * 结果回调
     */
    fun onResult(result: BleException)

    /**
     * 错误码回调
     */
    fun onError(error: Int)
}
