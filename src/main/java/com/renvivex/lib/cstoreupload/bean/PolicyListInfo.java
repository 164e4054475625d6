/*
 * Describes one entry of UploadInfo's policy list: the URL to upload to, a type, an integer
 * priority, and two lists of UploadFieldsInfo, one for form fields and one for header fields. It
 * is a plain holder whose setters store the given references and whose getters return them, so a
 * list that was never set reads as null.
 */
package com.renvivex.lib.cstoreupload.bean;

import java.util.List;

public class PolicyListInfo {
    private List<UploadFieldsInfo> formFields;
    private List<UploadFieldsInfo> headerFields;
    private int priority;
    private String type;
    private String uploadUrl;

    public List<UploadFieldsInfo> getFormFields() {
        return this.formFields;
    }

    public List<UploadFieldsInfo> getHeaderFields() {
        return this.headerFields;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getType() {
        return this.type;
    }

    public String getUploadUrl() {
        return this.uploadUrl;
    }

    public void setFormFields(List<UploadFieldsInfo> formFields) {
        this.formFields = formFields;
    }

    public void setHeaderFields(List<UploadFieldsInfo> headerFields) {
        this.headerFields = headerFields;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
