package app.callback

import exception.BleException

/**
 * 数据包回调
 */

interface PacketListener {
    //只有返回 packet 的
    fun onPacket(packet: ByteArray  )

    // 失败回调
    fun onFailure(error: BleException)
}
