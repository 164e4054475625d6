package com.renvivex.rtmq.im.jni;

import json.JsonHelper;

import java.util.ArrayList;

public class SingleCmdRsp extends BaseCmdRsp {
    public ArrayList<UidInfo> offlineUidInfos;

    @Override
    public String toString() {
        // Serializes to JSON and builds a new JsonHelper on every call.
        return new JsonHelper().toJson(this);
    }
}
