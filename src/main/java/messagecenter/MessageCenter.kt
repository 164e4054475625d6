/*
 * Single entry point that starts a message connection through RtmqBaseAdapter. It turns that
 * connection's events into in-process listener calls and package-scoped broadcasts. init first
 * runs initContext to store the application context, package name and debug flag. It then applies
 * custom configs and stops if there is no appId. Otherwise it installs the crash handler and
 * either reports an existing connection or connects. Adapter callbacks flow through the broadcast*
 * methods. Each notifies listeners before sending an Intent limited to this app's package. The
 * connect payload comes from cached data or is assembled from raw meta-data, guest or device info
 * and extras.
 */
package messagecenter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import common.ConnectionException
import common.LogSink
import common.MMLog
import common.MetaDataReader
import core.Util
import listener.ConnectionListener
import listener.ConnectionStateListener
import listener.DataListener
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object MessageCenter {
    /**
     * A non-null value marks the object as initialized; it holds the application context, never an
     * Activity passed in.
     */
    private var appContext: Context? = null
    private var packageName: String? = null
    /**
     * Copy-on-write lists let listeners be added or removed while notifyListeners iterates,
     * without ConcurrentModificationException.
     */
    private val receivers = CopyOnWriteArrayList<ConnectionListener>()
    private val connectionListeners = CopyOnWriteArrayList<ConnectionStateListener>()
    private var dataListener: DataListener? = null
    /**
     * Assigned only in initContext; it gates whether native log lines from the adapter are
     * forwarded at all.
     */
    @JvmStatic
    var isDebugMode = false
        private set
    /**
     * When set, it receives native logs instead of the JNI log broadcast; there is no public
     * setter.
     */
    @JvmStatic
    var logCallback: LogSink? = null
        private set

    /**
     * 初始化
     */
    @JvmStatic
    fun init(context: Context, customConfigs: Map<String, String>?) {
        // Must run first so appContext exists before any broadcast; if already initialized it
        // returns early and keeps the first context.
        initContext(context)
        Util.setCustomConfigs(customConfigs)
        // An empty appId aborts init: no crash handler is installed and no connection is
        // attempted.
        if (TextUtils.isEmpty(Util.getAppId())) {
            MMLog.warn("RenvivexMessageCenter appId is empty!")
            return
        }
        installCrashHandler()
        val messageClient = RtmqBaseAdapter.getInstance()
        // An already-open connection is announced as connected to listeners instead of being
        // opened again.
        if (messageClient.isConnected) {
            this.broadcastConnectionChanged(true, null)
        } else {
            connect(context)
        }
    }

    /**
     * 初始化上下文
     */
    @JvmStatic
    fun initContext(context: Context) {
        if (isInitialized()) {
            return
        }
        // Stored for sendBroadcast, which limits every Intent to this package.
        packageName = context.packageName

        // 保存应用上下文
        val applicationContext = context.applicationContext
        appContext = applicationContext

        // 接收debug模式信息
        val debugValue = MetaDataReader.read(applicationContext, "RENVIVEX_MC_DEBUG_MODE")
        // toBoolean is true only for "true" in any letter case, so a meta-data value like 1 yields
        // false.
        isDebugMode = if (debugValue != null) {
            debugValue.toString().toBoolean()
        } else {
            false
        }
        MMLog.print("Use debug mode: $isDebugMode")
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return appContext != null
    }

    @JvmStatic
    fun getContext(): Context? {
        return appContext
    }

    @JvmStatic
    fun isConnected(): Boolean {
        return RtmqBaseAdapter.getInstance().isConnected
    }

    @JvmStatic
    fun addConnectionListener(listener: ConnectionListener?) {
        // Null is ignored; adding the same listener twice makes it notified twice, and one remove
        // drops one copy.
        listener?.let { receivers.add(it) }
    }

    @JvmStatic
    fun removeConnectionListener(listener: ConnectionListener?) {
        listener?.let { receivers.remove(it) }
    }

    /**
     * State listeners hear first, then receivers, which also get the exception.
     */
    private fun notifyListeners(connected: Boolean, exception: ConnectionException?) {
        for (listener in connectionListeners) {
            listener.onStateChanged(connected)
        }
        for (receiver in receivers) {
            receiver.onConnectionChanged(connected, exception)
        }
    }

    private fun notifyDataListener(data: ByteArray?, traceId: String?, topic: String?) {
        dataListener?.onDataReceived(data, traceId, topic)
    }

    private fun broadcastConnectionChanged(connected: Boolean, exception: ConnectionException?) {
        notifyListeners(connected, exception)
        val extras = Bundle(1)
        extras.putBoolean("extra_is_connected", connected)
        // Error code and message are added only for failures, so a success broadcast carries just
        // extra_is_connected.
        if (exception != null) {
            extras.putInt("extra_error_code", exception.errorCode)
            extras.putString("extra_error_message", exception.message)
        }
        sendBroadcast("com.renvivex.library.mc.intent.CONNECTION_CHANGED", extras)
    }

    private fun broadcastDataReceived(data: ByteArray?, traceId: String?, topic: String?) {
        notifyDataListener(data, traceId, topic)
        val extras = Bundle(3)
        extras.putString("extra_trace_id_received", traceId)
        extras.putString("extra_topic_received", topic)
        extras.putByteArray("extra_data_received", data)
        sendBroadcast("com.renvivex.library.mc.intent.DATA_RECEIVED", extras)
    }

    private fun broadcastJniLog(level: Int, log: String?) {
        val extras = Bundle(1)
        extras.putInt("extra_jni_log_level", level)
        extras.putString("extra_jni_log_content", log)
        sendBroadcast("com.renvivex.library.mc.intent.JNI_LOG_RECEIVED", extras)
    }

    @JvmStatic
    fun broadcastUncaughtException(e: Throwable?) {
        val extras = Bundle(1)
        extras.putSerializable("extra_uncaught_exception", e)
        sendBroadcast("com.renvivex.library.mc.intent.UNCAUGHT_EXCEPTION", extras)
    }

    /**
     * 发送广播
     */
    private fun sendBroadcast(action: String, extras: Bundle?) {
        // Before initContext, appContext is null and the broadcast is silently dropped.
        appContext?.let {
            val intent = Intent(action)
            if (extras != null) {
                intent.putExtras(extras)
            }
            // Restricting to the own package keeps connection data and logs from reaching other
            // apps.
            intent.setPackage(packageName)
            it.sendBroadcast(intent)
            MMLog.info("send inbound broadcast, action: $action bundle: $extras")
        }
    }

    private fun connect(context: Context) {
        val messageClientWrapper = RtmqBaseAdapter.getInstance()
        val serverUrl = Util.getServerUrl()
        val appId = Util.getAppId()
        // Missing token, uuid or app name are sent as empty strings; serverUrl and appId are
        // passed unchanged.
        val token = Util.getToken()?:""
        val uuid = Util.getUuid()?:""
        val appname = Util.getAppName()?:""
        messageClientWrapper.connect(serverUrl, appId, token, uuid,appname, buildConnectData(context), object : RtmqBaseAdapter.Callback {
            override fun onLog(level: Int, content: String?) {
                // Outside debug mode logs are discarded; in debug mode logCallback wins over the
                // broadcast.
                if (isDebugMode) {
                    if (logCallback != null) {
                        logCallback!!.log(level, content)
                    } else {
                        broadcastJniLog(level, content)
                    }
                }
            }

            override fun onDataReceived(messageData: ByteArray?, traceId: String?, topic: String?) {
                broadcastDataReceived(messageData, traceId, topic)
            }

            override fun onError(exception: ConnectionException) {
                broadcastConnectionChanged(false, exception)
            }

            override fun onConnected(appId: String?, userId: String?) {
                // A null appId is saved as an empty string before connected listeners are
                // notified.
                Util.saveConnectedId(appId ?: "")
                broadcastConnectionChanged(true, null)
            }
        })
    }

    /**
     * A cached non-blank payload is returned verbatim. Otherwise raw meta-data is the base, and
     * identity is added only when the token is blank: guest id first, device info only if no guest
     * id and device auth is enabled. For example, blank token with guest "g1" gives
     * {"user":{"guest":"g1"}} plus any extras.
     */
    private fun buildConnectData(context: Context): String {
        val cachedData = Util.getConnectData()
        if (!cachedData.isNullOrBlank()) {
            return cachedData
        }
        val extra = loadMetaData()

        if (Util.getToken().isNullOrBlank()) {

            val id = Util.getGuestId()
            if (!id.isNullOrBlank()) {
                // Guest 认证方案
                putUserInfo(extra)
            } else if (!Util.isDeviceAuthDisabled()) {
                // 设备认证方案，上报设备信息
                putDeviceInfo(context, extra)
            }
        }
        putExtras(extra)
        val result = extra.toString()
        // 只记录字段名，避免把设备Token写进日志
        MMLog.info("Connect data keys: ${extra.keys().asSequence().toList()}")
        return result
    }

    private fun loadMetaData(): JSONObject {
        // Missing raw data gives an empty object; unparsable data is logged and also yields an
        // empty object.
        val template = Util.getRawData() ?: return JSONObject()

        return try {
            JSONObject(template)
        } catch (e: JSONException) {
            MMLog.error("Decode META_DATA_NAME_RAW_DATA to JSONObject Fail!", e)
            JSONObject()
        }
    }

    private fun putDeviceInfo(context: Context, extra: JSONObject) {
        try {
            val device = JSONObject()
            device.put("CPU_ABI", Build.CPU_ABI)
            device.put("phone_brand", Build.BRAND)
            device.put("device_model", Build.MODEL)
            device.put("manufacturer", Build.MANUFACTURER)
            device.put("system_version", Build.VERSION.RELEASE)


            if (!TextUtils.isEmpty(Util.getDeviceToken())) {
                device.put("device_token", Util.getDeviceToken())
            }

            val newDeviceId = Util.getDeviceId(context)
            val oldDeviceId = Util.getOldDeviceId()
            device.put("device_id", newDeviceId)
            // old_device_id is reported only when it is non-empty and differs from the current id.
            if (!TextUtils.isEmpty(oldDeviceId) && oldDeviceId != newDeviceId) {
                // 旧的deviceId不为空且与新的不同时，一并上报
                device.put("old_device_id", oldDeviceId)
            }
            extra.put("device", device)
        } catch (e: JSONException) {
            MMLog.exception(e)
        }
    }

    private fun putExtras(extra: JSONObject) {
        val extrasStr = Util.getExtras()
        // Valid JSON is nested as an object; otherwise the raw text is stored, e.g. "abc" becomes
        // "extras":"abc".
        if (extrasStr != null) {
            try {
                val extras = JSONObject(extrasStr)
                extra.put("extras", extras)
            } catch (e: JSONException) {
                MMLog.debug(e.message)
                try {
                    extra.put("extras", extrasStr)
                } catch (ex: JSONException) {
                    MMLog.exception(ex)
                }
            }
        }
    }

    private fun putUserInfo(extra: JSONObject) {
        try {
            val user = JSONObject()
            user.put("guest", Util.getGuestId())
            extra.put("user", user)
        } catch (e: JSONException) {
            MMLog.exception(e)
        }
    }

    /**
     * 断开连接
     */
    @JvmStatic
    fun disconnect() {
        // Only the adapter connection is closed; context, listeners and debug state stay as they
        // are.
        RtmqBaseAdapter.getInstance().disconnect()
    }

    private fun installCrashHandler() {
        // When enabled, this replaces whatever default uncaught-exception handler the process had.
        if (Util.isCrashHandlerEnabled()) {
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
        }
    }
}
