/*
 * Process-wide singleton holding IM listeners, registries and a command sender; getInstance
 * returns this same object for Java callers.
 */
package app.telvatix

import android.annotation.SuppressLint

import imlistener.GroupListener
import imlistener.LoginStateListener
import imlistener.LoginStatusListener

import com.renvivex.rtmq.im.jni.RtmqIM

import renvera.RenveRaObserver

import common.LogSink

import app.telvatix.client.ChatRegistry
import app.telvatix.client.CommandSender
import app.telvatix.client.ObserverRegistry

@SuppressLint("StaticFieldLeak")
object RtmqManager {
    val session: LogSink? get() = imSession

    private var imSession: LogSink? = null

    private val stateListeners: LoginStateListener = LoginStateListener()
    private val statusListeners: LoginStatusListener = LoginStatusListener()
    private val groupListeners: GroupListener = GroupListener()
    private val imObserver = RenveRaObserver

    /**
     * Runs once, on first access; initializers run in source order, so the observer is handed to
     * RtmqIM after the listener fields exist but before observerRegistry and the later fields do.
     */
    init {
        RtmqIM.setIMObserver(imObserver)
    }

    // 监听者注册表
    val observerRegistry = ObserverRegistry()

    private val chatRegistry = ChatRegistry()
    private val commandSender = CommandSender()

    @JvmStatic
    fun getInstance(): RtmqManager = this
}
