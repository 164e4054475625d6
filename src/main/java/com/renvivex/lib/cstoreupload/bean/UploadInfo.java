/*
 * Holds the upload settings found in the data part of an UploadDataInfo: an app id, an expiry in
 * seconds, a key prefix and a list of PolicyListInfo upload policies. The setters store the given
 * list reference, so later changes to that list show here.
 */
package com.renvivex.lib.cstoreupload.bean;

import java.util.List;

public class UploadInfo {
    private String appId;
    private int expireSeconds;
    private String keyPrefix;
    private List<PolicyListInfo> policyList;

    public String getAppId() {
        return this.appId;
    }

    public int getExpireSeconds() {
        return this.expireSeconds;
    }

    public String getKeyPrefix() {
        return this.keyPrefix;
    }

    public List<PolicyListInfo> getPolicyList() {
        return this.policyList;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExpireSeconds(int expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public void setPolicyList(List<PolicyListInfo> policyList) {
        this.policyList = policyList;
    }
}
