/*
 * Empty final class that declares no members and has no behavior.
 */
package com.jallaza.ota;

public final class OtaUtil {
}
