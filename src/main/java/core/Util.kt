/*
 * Each getter looks its key up at call time, so configs set later affect later calls. All state
 * lives in this single process-wide object.
 */
package core

import android.content.Context
import android.provider.Settings
import common.MetaDataReader
import messagecenter.MessageCenter

/**
 * 消息中心的连接配置。每项先取 init 传入的自定义配置，再取 manifest 中同名的 meta-data。
 */
object Util {
    /** RTMQ 服务地址（host:port） */
    const val SERVER_URL = "RENVIVEX_MC_SERVER_URL"

    private var customConfigs: Map<String, String> = emptyMap()
    private var connectedId: String? = null

    /**
     * A custom config wins; otherwise the manifest meta-data is used, converted with toString so a
     * numeric value becomes text. The result is null when MessageCenter has no context yet or
     * neither source has the key.
     */
    private fun value(key: String): String? = customConfigs[key]
        ?: MessageCenter.getContext()?.let { MetaDataReader.read(it, key)?.toString() }

    /**
     * True only for "true" in any letter case, such as "TRUE"; null, "1" or "yes" give false.
     */
    private fun flag(key: String) = "true".equals(value(key), ignoreCase = true)

    fun setCustomConfigs(configs: Map<String, String>?) {
        // A null argument becomes an empty map, and the new map replaces the old one instead of
        // merging with it.
        customConfigs = configs.orEmpty()
    }

    fun getAppId() = value("RENVIVEX_MC_APP_ID")

    fun getServerUrl() = value(SERVER_URL)

    fun getToken() = value("INIT_TOKEN")

    fun getUuid() = value("INIT_UID")

    fun getAppName() = value("RENVIVEX_MC_APP_NAME")

    /** 记录连接成功时服务端确认的 appId */
    fun saveConnectedId(id: String) {
        connectedId = id
    }

    /** 预先准备好的完整连接数据，有则原样使用 */
    fun getConnectData() = value("RENVIVEX_MC_CONNECT_DATA")

    /** 连接数据的 JSON 模板 */
    fun getRawData() = value("RENVIVEX_MC_RAW_DATA")

    fun getGuestId() = value("RENVIVEX_MC_GUEST_ID")

    fun isDeviceAuthDisabled() = flag("RENVIVEX_MC_DEVICE_AUTH_DISABLED")

    fun getDeviceToken() = value("RENVIVEX_MC_DEVICE_TOKEN")

    /**
     * ANDROID_ID may be null, which becomes an empty string.
     */
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getOldDeviceId() = value("RENVIVEX_MC_OLD_DEVICE_ID")

    /** 附加信息：JSON 或纯文本 */
    fun getExtras() = value("RENVIVEX_MC_EXTRAS")

    fun isCrashHandlerEnabled() = flag("RENVIVEX_MC_CRASH_HANDLER")
}
