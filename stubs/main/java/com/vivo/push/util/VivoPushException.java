// Stand-in for vivo push's VivoPushException (no registry serves the vivo SDK).
package com.vivo.push.util;

/** Failure of the vivo push client. */
public class VivoPushException extends Exception {
}
