/*
 * Wires an app context, a notification poster and a PushManager2 listener together, and turns
 * events from PushManager2 into broadcasts limited to the app's own package. init must run first,
 * because sendBroadcast does nothing until initContext has stored appContext. Opened notifications
 * are reported through the poster; any report that fails is queued in pendingOpenedIds and retried
 * by startService, which runs once a connection through MessageCenter is up.
 */
package push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import common.ConnectionException
import common.LogSink
import app.push.PushInfo
import app.push.PushLog
import com.renvivex.library.push.core.VendorInitUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.MetaDataReader
import listener.ConnectionListener as ConnectionCallback
import messagecenter.MessageCenter
import pushdata.MessageData
import pushdata.NotificationData
import notify.NotificationPoster
import region.RegionChecker
import java.util.concurrent.ConcurrentLinkedQueue

object PushCore {

    /**
     * Holds the poster created by the latest init; a later init unregisters it before replacing
     * it.
     */
    private var pushClient: NotificationPoster? = null

    //网络连接变化监听
    private var connectionListener: ConnectionCallback? = null

    //默认包名
    @JvmStatic
    var packageName: String? = null
        /**
         * Written only by initContext; sendBroadcast uses it to limit intents to this package.
         */
        private set

    //存放context
    private var appContext: Context? = null

    //记录是否为debug模式
    @JvmStatic
    var debugMode: Boolean = false
        private set

    // 记录jni日志回调
    @JvmStatic
    var jniLogger: LogSink? = null
        private set

    // 是否初始化
    @JvmStatic
    val isInitialized: Boolean
        get() = appContext != null

    // 设置pushinfo信息
    @JvmStatic
    fun setPushInfo(pushInfo: PushInfo?) {
        // Runs on the main scope while performSetPushInfo moves to IO; the result broadcast is
        // sent whatever Boolean the apply returns.
        scope.launch {
            performSetPushInfo(pushInfo)
            sendPushInfoResult(pushInfo?.toJson())
        }
    }

    // 设置tag信息
    @JvmStatic
    fun setTags(tags: Set<String>?) {
        // Null tags do nothing; a failed apply calls stopService, which asks PushManager2 to fetch
        // tags instead.
        tags?.let {
            if (PushManager2.getInstance().applyTags(it.toTypedArray())) {
                sendTagsResult(tags.toList())
            } else {
                stopService()
            }
        }
    }

    /**
     * Retries each queued id and drops only those that now succeed, e.g. queue [5, 7] with 5
     * succeeding leaves [7] for the next call.
     */
    private fun reportOpenedNotifications() {
        val alreadyPerformedBuffer = mutableSetOf<Long>()
        pendingOpenedIds.forEach { id ->
            val result = PushManager2.getInstance().openMessage(id)
            if (result) alreadyPerformedBuffer.add(id)
            PushLog.warn("Re-report notification opened, id: $id, result: $result")
        }

        // Removal happens after the loop, so ids added during iteration stay queued unless they
        // match a success.
        pendingOpenedIds.removeAll(alreadyPerformedBuffer)
    }

    // 延迟上报的队列
    private val pendingOpenedIds = ConcurrentLinkedQueue<Long>()

    /**
     * Handed to the poster; an open that PushManager2 rejects is kept for
     * reportOpenedNotifications.
     */
    private val PendingOpenedReporter: NotificationPoster.OpenListener = object: NotificationPoster.OpenListener {
        override fun onOpened(messageId: Long) {
            if (!PushManager2.getInstance().openMessage(messageId)) pendingOpenedIds.add(messageId)
        }
    }

    // 协程
    private val scope = CoroutineScope(Dispatchers.Main)

    @JvmStatic
    fun init(context: Context, options: Map<String, String>?) {
        // The poster of an earlier init stops taking opens, so that a tap is reported once.
        appContext?.let { pushClient?.unregister(it) }
        // Must precede register below, which reads appContext.
        initContext(context)

        RegionChecker.init(context, options)

        // The listener below captures this local poster, not the field, for onNotification.
        val pushClient = NotificationPoster()
        pushClient.register(appContext, PendingOpenedReporter)

        PushCore.pushClient = pushClient

        // Any value other than case-insensitive "true", or no entry, gives false.
        val ignoreDeviceToken = options?.get("IGNORE_DEVICE_TOKEN")?.toBoolean()?: false

        PushManager2.getInstance().register(object: PushManager2.Listener {
            override fun onLog(level: Int, text: String?) {
                // Logs pass only in debug mode, going to jniLogger when set or out as a broadcast
                // otherwise.
                if (debugMode) {
                    if (jniLogger != null)
                        jniLogger?.log(level, text)
                    else sendJniLog(level, text)
                }
            }
            override fun onNotification(data: NotificationData) {
                pushClient?.send(data)

                sendNotificationBroadcast(data)
            }

            override fun onMessage(data: MessageData) {
                sendMessageBroadcast(data)
            }

            override fun onTags(tags: List<String>) {
                sendTagsResult(tags)
            }

            override fun onReset() {
                // Re-initialises the vendor side with the current region unless the
                // IGNORE_DEVICE_TOKEN option was true.
                if (!ignoreDeviceToken) VendorInitUtils.init(RegionChecker.region())
            }
        })

        // Starts at once if already connected; otherwise ConnectionListener starts it on the first
        // connection.
        if (MessageCenter.isConnected()) {
            startService()
        } else {
            val listener = ConnectionListener
            MessageCenter.addConnectionListener(listener)
            // Stored so ConnectionListener can remove itself.
            connectionListener = listener
        }
    }

    @JvmStatic
    fun stopService() {
        // The fetched tags come back through onTags and leave as a tags result broadcast.
        PushManager2.getInstance().fetchTags()
    }

    @JvmStatic
    fun getAppContext() : Context? {
        return appContext
    }

    @JvmStatic
    fun initContext(context : Context) {
        packageName = context.packageName
        // Keeps the application context; isInitialized depends on this being non-null.
        appContext = context.applicationContext
        // Reads the debug flag from the manifest meta-data. A missing value means false.
        debugMode = MetaDataReader.read(context, "RENVIVEX_PUSH_DEBUG_MODE")?.toString()?.toBoolean () ?: false
        PushLog.info("Use debug mode: $debugMode")
    }

    private fun startService() {
        // Resets first, then retries the opens that failed while offline.
        PushManager2.getInstance().notifyReset()
        reportOpenedNotifications()
    }

    private object ConnectionListener : ConnectionCallback {
        override fun onConnectionChanged(isConnected: Boolean, exception: ConnectionException?) {
            if (isConnected) {
                startService()
                // Unregisters after the first connection, so later reconnects do not run
                // startService again.
                MessageCenter.removeConnectionListener(connectionListener)
            } else PushLog.debugThrowable(exception)
        }
    }

    private fun sendJniLog(level: Int, text: String?) {
        val bundle = Bundle(1)
        bundle.putInt("extra_jni_log_level", level)
        bundle.putString("extra_jni_log_content", text)
        sendBroadcast("com.renvivex.library.push.intent.JNI_LOG_RECEIVED", bundle)
    }

    private fun sendMessageBroadcast(data: MessageData?) {
        if(data == null) return
        val bundle = Bundle(2)
        bundle.putString("extra_message", data.content)
        bundle.putLong("extra_message_id", data.id)
        sendBroadcast("com.renvivex.library.push.intent.MESSAGE_RECEIVED", bundle)
    }

    @JvmStatic
    fun sendNotificationBroadcast(data: NotificationData?) {
        if(data == null) return
        val bundle = Bundle(5)
        bundle.putString("extra_title", data.title)
        bundle.putString("extra_extra", data.extra)
        bundle.putString("extra_message", data.content)
        bundle.putLong("extra_message_id", data.messageId)
        bundle.putInt("extra_notification_id", data.notificationId)
        sendBroadcast("com.renvivex.library.push.intent.NOTIFICATION_RECEIVED", bundle)
    }

    private fun sendPushInfoResult(pushInfo: String?) {
        val bundle = Bundle(2)
        // A null info is sent as an empty string; receivers of this shared action tell results
        // apart by extra_operation_type, 2 here and 0 for tags.
        bundle.putString("extra_push_info", pushInfo?: "")
        bundle.putInt("extra_operation_type", 2)
        sendBroadcast("com.renvivex.library.push.intent.OPERATION_RESULT", bundle)
    }

    private fun sendTagsResult(tags: List<String>?) {
        val bundle = Bundle(2)
        bundle.putStringArray("extra_tags", tags?.toTypedArray()?: arrayOf())
        bundle.putInt("extra_operation_type", 0)
        sendBroadcast("com.renvivex.library.push.intent.OPERATION_RESULT", bundle)
    }

    private fun sendBroadcast(action: String, bundle: Bundle?) {
        // Before init appContext is null and the broadcast is dropped.
        appContext?.let{
            val intent = Intent(action)
            bundle?.let { intent.putExtras(it) }
            intent.setPackage(packageName)
            it.sendBroadcast(intent)
            PushLog.warn("send inbound broadcast, action: $action , bundle: $bundle")
        }
    }

    @JvmStatic
    fun setPushEnabled(enable : Boolean) {
        // Before init there is no poster and the call has no effect.
        pushClient?.setEnabled(enable)
    }

    // 设置pushinfo信息
    suspend fun performSetPushInfo(pushInfo: PushInfo?) : Boolean {
        return withContext(Dispatchers.IO) {
            // A null info stores an empty token, and null is still passed to applyPushInfo.
            val dt = pushInfo?.deviceToken ?: ""
            // 存dt 存本地
            RegionChecker.storeDeviceToken(dt)
            return@withContext PushManager2.getInstance().applyPushInfo(pushInfo)
        }
    }
}
