/*
 * Wraps an upload-settings response: an error code, a message and the UploadInfo payload.
 */
package com.renvivex.lib.cstoreupload.bean;

import com.google.gson.annotations.SerializedName;

public class UploadDataInfo {
    /**
     * Gson reads the JSON key error_code into this field.
     */
    @SerializedName("error_code")
    private int code;
    private UploadInfo data;
    private String message;

    public int getCode() {
        return this.code;
    }

    public UploadInfo getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Success means code 0 only. Because an int field starts at 0, a response without error_code
     * also counts as successful.
     */
    public boolean isSuccessful() {
        return this.code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(UploadInfo uploadInfo) {
        this.data = uploadInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The data payload is left out of this text.
        return "code=" + this.code + ", message:" + this.message;
    }
}
