/*
 * Login credentials JSON bean; uid is serialized as "uc_uid" and appCode as "appcode".
 */
package com.renvivex.imsdk.common.auth

import com.renvivex.library.mc.common.json.JsonBean
import json.JsonField

class AuthBean(
    @JsonField("uc_uid")
    val uid: String,
    val token: String,
    @JsonField("appcode")
    val appCode: String?,
    val extras: Any?,
) : JsonBean()
