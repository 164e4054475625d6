package com.renvivex.imsdk.common.bean

import com.renvivex.library.mc.common.json.JsonBean
import com.renvivex.rtmq.im.jni.SingleCmdReq
import com.renvivex.rtmq.im.jni.SingleCmdRsp

/**
 *  Result of a single command.
 *  [req] request packet.
 *  [rsp] response packet.
 *  [status] status code.
 *  [sequenceNumber] sequence number of the command.
 */
class SingleCommandResult(
    val req: SingleCmdReq,
    val rsp: SingleCmdRsp,
    val status: Int,
    val sequenceNumber: Long
) : JsonBean() {

}
