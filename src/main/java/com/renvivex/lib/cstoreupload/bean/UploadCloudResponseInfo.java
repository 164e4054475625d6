/*
 * Holds the result of uploading a file: a status code, a message, and an UploadResponse that
 * carries the download URL, the file key and the file size.
 */
package com.renvivex.lib.cstoreupload.bean;

public class UploadCloudResponseInfo {
    private int code;
    private UploadResponse data;
    private String message;

    public int getCode() {
        return this.code;
    }

    public UploadResponse getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(UploadResponse uploadResponse) {
        this.data = uploadResponse;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * UploadCloudResponseInfo, and creating one with new needs that outer instance. The file size
     * is kept as a long, so values beyond the int range fit.
     */
    public class UploadResponse {
        private String downloadUrl;
        private String fileKey;
        private long fileSize;

        public UploadResponse() {
        }

        public String getDownloadUrl() {
            return this.downloadUrl;
        }

        public String getFileKey() {
            return this.fileKey;
        }

        public long getFileSize() {
            return this.fileSize;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }
    }
}
