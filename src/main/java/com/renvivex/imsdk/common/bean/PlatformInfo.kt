/*
 * JSON bean that copies accid and extras from a native platform record.
 */
package com.renvivex.imsdk.common.bean

import com.renvivex.library.mc.common.json.JsonBean
import com.renvivex.rtmq.im.jni.PlatformInfos
import json.JsonUtils

class PlatformInfo private constructor(
    info: PlatformInfos.InnerPlatformInfo,
) : JsonBean() {
    val accid = info.accid

    /**
     * Stays null when the source extras are null; otherwise it holds their JSON text.
     */
    val extras = info.extras?.let { JsonUtils.toJson(it) }

    companion object
}
