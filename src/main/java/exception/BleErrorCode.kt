package exception

/**
 * Codes of [BleException].
 */
object BleErrorCode {
    /** The link was not up within the connect timeout. */
    const val TIMEOUT = 100

    /** The link could not be opened. */
    const val CONNECT_FAILED = 101

    /** The scan could not start or stopped with an error. */
    const val SCAN_FAILED = 102
}
