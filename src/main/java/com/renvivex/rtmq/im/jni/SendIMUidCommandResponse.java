/*
 * Base response carrying a list of StatusInfo entries, each with a uid, platform and status.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.rtmq.base.jni.BaseResponse;

import java.util.ArrayList;

public class SendIMUidCommandResponse extends BaseResponse {
    public ArrayList<StatusInfo> statusInfos;
}
