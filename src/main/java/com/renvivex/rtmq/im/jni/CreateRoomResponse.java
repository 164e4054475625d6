/*
 * Success requires the base code to be zero and a positive roomid.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.rtmq.base.jni.BaseResponse;

public class CreateRoomResponse extends BaseResponse {

    public long roomid; // uint64

    @Override
    public boolean isSuccessful() {
        return super.isSuccessful() && roomid > 0;
    }

}
