/*
 * Callbacks for streamed data: received chunks, errors and completion.
 */
package app.callback

import exception.BleException

/**
 * 流式数据的回调
 */
interface DataListener {
    // 收到数据
    fun onData(data: ByteArray)

    fun onError(error: BleException)

    // 完成回调
    fun onComplete()
}
