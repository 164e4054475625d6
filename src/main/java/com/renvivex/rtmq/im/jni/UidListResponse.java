/*
 * Base response carrying a list of uid strings.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.rtmq.base.jni.BaseResponse;

import java.util.ArrayList;

public class UidListResponse extends BaseResponse { //用户 id 集合
    public ArrayList<String> uidList;
}
