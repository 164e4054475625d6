/*
 * Takes a snapshot of a native room-info response as mutable JSON bean fields, copied once at
 * construction, so later edits leave the response unchanged.
 */
package com.renvivex.imsdk.common.bean

import com.renvivex.library.mc.common.json.JsonBean
import com.renvivex.rtmq.im.jni.GetRoomInfoResponse

class RoomInfo(response: GetRoomInfoResponse) : JsonBean() {
    var name = response.name
    var createTime = response.createTime
    var creatorAppid = response.creatorAppid
    var creatorUid = response.creatorUid
    /**
     * Reads the response's creatorPlatfrom property under the name creatorPlatform.
     */
    var creatorPlatform = response.creatorPlatfrom
    var maxSize = response.maxSize
    var hasPassword = response.hasPassword
    var remark = response.remark
}
