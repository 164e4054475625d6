package log

import common.MMLog

/** IM 层调试日志 */
fun logDebug(msg: String) = MMLog.debug(msg)

/** IM 层警告日志 */
fun logWarn(msg: String) = MMLog.warn(msg)
