package exception

/**
 * A Bluetooth failure handed to callbacks (not thrown): a [BleErrorCode] and a readable text.
 */
class BleException(val code: Int, val description: String)
