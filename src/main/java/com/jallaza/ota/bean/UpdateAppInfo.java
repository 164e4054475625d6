/*
 * Update details handed to JS in the APP_UPDATE event. Gson serializes the public fields under
 * their own names, so renaming a field renames its JSON key.
 */
package com.jallaza.ota.bean;

import java.io.Serializable;

public class UpdateAppInfo implements Serializable {

    public String name;
    public String fullFileMd5;
    public boolean isSilentDown;
    public boolean hasUpdate;
    public String fileName;
    public String updateDesc;
    public String versionName;
    public String updateDependency;
    public String fileMd5;
    public int fileSize;
    public String downloadUrl;
    public boolean delta;
    public String versionCode;
    public String policyId;
    public boolean isForceUpdate;
    public boolean isSilentDownload;

}
