/*
 * Room-creation parameters that default to 100 members, notification off and a room period of 30
 * days in seconds, with an empty whitelist.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.library.mc.common.json.JsonBean;

import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class CreateRoomInfo extends JsonBean {

    public String name;
    public int maxSize = 100;
    public int isNotify;
    /**
     * 30 days times 86400 seconds gives 2592000, which fits easily in an int.
     */
    public int roomPeriod = (int) TimeUnit.DAYS.toSeconds(30);
    public String remark;
    public String password;
    public TreeSet<String> whiteAppids;

    public CreateRoomInfo(String name) {
        this.name = name;
        whiteAppids = new TreeSet<>();
    }

}
