package app.telvatix.client

import com.renvivex.rtmq.im.jni.SingleCmdData

import renvera.RenveRaObserver
import cmd.CmdCallback
import imlistener.CommandHandler
import imlistener.CommandListener

class ObserverRegistry {
    /**
     * RenveRaObserver is one shared object, so every registry instance reports through the same
     * observer.
     */
    private val imObserver = RenveRaObserver
    private val listenerRegistry = CommandListener()
    private val callbackRegistry = CommandHandler()

    /**
     * 注册
     *
     * @param observer 监听器
     */
    fun register(observer: Any, callback: CmdCallback<SingleCmdData>) {
        listenerRegistry.addObserver(observer, callback)
        // The listener is set again after every change, on register and unregister alike.
        imObserver.setCommandListener(listenerRegistry)
    }

    /**
     *  注销
     *
     *  @param observer 监听器
     */
    fun unregister(observer: Any) {
        listenerRegistry.removeObserver(observer)
        imObserver.setCommandListener(listenerRegistry)
    }
}
