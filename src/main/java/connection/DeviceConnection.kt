/*
 * start runs a reader thread that decodes frames with RfcommConfig.readFrame and posts each
 * payload to the message listeners on the given Handler. write and the heartbeat send payloads
 * wrapped by RfcommConfig.frame. The open flag is shared by the reader, the writers and close, so
 * teardown and the false state event happen once per link.
 */
package connection

import android.bluetooth.BluetoothSocket
import android.os.Handler
import app.ble.ReadListener
import listener.ConnectStateListener
import model.ConnectableDevice
import rfcomm.RfcommConfig
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/**
 * One device's open RFCOMM link: framed writes, a reader thread for incoming frames, and the
 * listeners of this link.
 */
class DeviceConnection(
    val device: ConnectableDevice,
    private val socket: BluetoothSocket,
    private val config: RfcommConfig
) {
    /**
     * Copy-on-write lists, so listeners can be added or removed while a posted callback is
     * iterating them.
     */
    val stateListeners = CopyOnWriteArrayList<ConnectStateListener>()
    val messageListeners = CopyOnWriteArrayList<ReadListener>()
    private val open = AtomicBoolean(true)
    private var reader: Thread? = null

    fun isConnected() = open.get() && socket.isConnected

    /**
     * Starts reading: each frame's payload goes to the message listeners on [handler]; when the
     * device drops the link, [onLost] runs there after the state listeners heard false.
     */
    fun start(handler: Handler, onLost: () -> Unit) {
        reader = thread(name = "rfcomm-" + device.address) {
            try {
                val input = socket.inputStream
                while (true) {
                    // A null frame ends the loop like end of stream; an IOException from a closed
                    // socket also ends it.
                    val payload = config.readFrame(input) ?: break
                    handler.post { messageListeners.forEach { it.onData(payload) } }
                }
            } catch (ignored: IOException) {
            }
            // Reached on every exit. close returns true only for its first caller, so onLost runs
            // when the device or a failed write ended the link, not after a local close.
            handler.post { if (close()) onLost() }
        }
    }

    /** Sends [payload] in one frame; a failed write drops the link. */
    fun write(payload: ByteArray) {
        try {
            // Serializes writes from the heartbeat and other callers so their frames never
            // interleave on the stream.
            synchronized(this) {
                socket.outputStream.write(config.frame(payload))
                socket.outputStream.flush()
            }
        } catch (e: IOException) {
            // Only closes the socket. The blocked reader then fails and posts close, which
            // notifies the state listeners and runs onLost.
            shutdown()
        }
    }

    /** Writes [payload] every [interval] ms on [handler] while the link is open. */
    fun startHeartbeat(handler: Handler, payload: ByteArray, interval: Long) {
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (!open.get()) return
                write(payload)
                // Reschedules itself: with an interval of 5000 the payload goes out every 5
                // seconds until open turns false.
                handler.postDelayed(this, interval)
            }
        }, interval)
    }

    /** Ends the link; the state listeners hear false. False if it was closed already. */
    fun close(): Boolean {
        // Atomic check-and-set: of two concurrent callers, only one continues.
        if (!open.compareAndSet(true, false)) return false
        shutdown()
        stateListeners.forEach { it.onStateChanged(false) }
        return true
    }

    private fun shutdown() {
        runCatching { socket.close() }
        reader?.interrupt()
    }
}
