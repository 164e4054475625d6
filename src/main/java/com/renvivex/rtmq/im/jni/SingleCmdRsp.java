package com.renvivex.rtmq.im.jni;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SingleCmdRsp extends BaseCmdRsp {
    public ArrayList<UidInfo> offlineUidInfos;

    @Override
    public String toString() {
        // Serializes to JSON and builds a new Gson on every call.
        return new Gson().toJson(this);
    }
}
