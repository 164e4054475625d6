/*
 * Has getters but no setters and no constructor that takes values, so key and value stay null
 * unless the fields are filled directly.
 */
package com.renvivex.lib.cstoreupload.bean;

/**
 * One form or header field of a PolicyListInfo: a key and its value.
 */
public class UploadFieldsInfo {
    private String key;
    private String value;

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
