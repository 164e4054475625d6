// Stand-in for Huawei HMS's ApiException (HMS is not served by any registry).
package com.huawei.hms.common;

/** Failure of an HMS API call. */
public class ApiException extends Exception {
}
