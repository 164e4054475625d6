package scan

import model.ConnectableDevice

/**
 * One scan: only devices that pass [filter] reach [callback].
 */
class ScanRequest(val callback: ScanCallback, val filter: (ConnectableDevice) -> Boolean)
