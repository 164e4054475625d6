/*
 * Numeric result codes carried inside each OtaMessage; SOURCE retention keeps the annotation out
 * of class files, and renumbering changes what JS listeners receive.
 */
package com.jallaza.ota.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OtaResultCode {
    int APP_UPDATE = 0;
    int APP_DOWNLOAD_PROGRESS = 1;
    int APP_DOWNLOAD_COMPLETE = 2;
    int APP_DOWNLOAD_FAIL=3;
    int REQUEST_FAIL=4;
    int NOT_SUPPORT_OTA=5;
}
