/*
 * Two main-thread singletons that share only RfcommInitializer. Rfcomm opens RFCOMM sockets to
 * classic devices and keeps each open DeviceConnection in MultiRfcommOpera's map by address, so
 * later heartbeat, listener, write and disconnect calls find the link by the device's address and
 * do nothing when none is open. BluetoothScan runs one LE scan at a time as a Session that is both
 * the scanner's callback and its own timeout. Both post their timeouts and results through a
 * Handler on the main looper.
 */
package com.example.bluetooth.manager

import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import app.ble.GattListener
import app.ble.ReadListener
import connection.DeviceConnection
import exception.BleErrorCode
import exception.BleException
import listener.ConnectStateListener
import model.ConnectableDevice
import rfcomm.RfcommInitializer
import scan.ScanRequest
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import android.bluetooth.le.ScanCallback as LeScanCallback

/**
 * Entry of the Bluetooth library: [BluetoothScan] finds devices, [Rfcomm] links to them. Both
 * call back on the main thread. Set up with RfcommInitializer first.
 */
class BleManager {

    /** RFCOMM links, at most one per device address. */
    class Rfcomm private constructor() {
        /**
         * timedOut is read and written only in Runnables on this handler, so the timeout and the
         * worker's result cannot interleave.
         */
        private val handler = Handler(Looper.getMainLooper())
        val multiRfcommOpera = MultiRfcommOpera()

        /**
         * Opens the link off the main thread. [listener] hears success, or one failure
         * ([BleErrorCode.TIMEOUT] when [timeout] ms pass first); onDisconnect when the device
         * later drops the link.
         */
        fun connect(device: ConnectableDevice, listener: GattListener, timeout: Long) {
            val initializer = RfcommInitializer.getInstance()
            val socket = try {
                // A failure to create the socket ends connect at once; no timeout or worker thread
                // is started.
                device.device.createRfcommSocketToServiceRecord(initializer.serviceUuid)
            } catch (e: IOException) {
                return listener.onConnectFailure(BleException(BleErrorCode.CONNECT_FAILED, e.toString()))
            }
            var timedOut = false
            val timeoutTask = Runnable {
                timedOut = true
                // Closing the socket makes the worker's blocked connect() throw, freeing that
                // thread; its later post then sees timedOut and reports nothing, so the listener
                // hears exactly one failure.
                runCatching { socket.close() }
                listener.onConnectFailure(BleException(BleErrorCode.TIMEOUT, "connect timed out"))
            }
            handler.postDelayed(timeoutTask, timeout)
            thread(name = "rfcomm-connect") {
                val error = try {
                    socket.connect()
                    null
                } catch (e: IOException) {
                    e
                }
                handler.post {
                    if (timedOut) return@post
                    // Stops the timeout so it cannot fire after a result has been reported.
                    handler.removeCallbacks(timeoutTask)
                    if (error != null) {
                        runCatching { socket.close() }
                        listener.onConnectFailure(BleException(BleErrorCode.CONNECT_FAILED, error.toString()))
                        return@post
                    }
                    val connection = DeviceConnection(device, socket, initializer.rfcommConfig)
                    // A new link for the same address replaces the map entry.
                    multiRfcommOpera.connections[device.address] = connection
                    listener.onConnectSuccess(device)
                    connection.start(handler) {
                        // The two-argument remove drops the entry only while it still maps to this
                        // connection, so a newer link to the same address outlives the old one's
                        // end.
                        multiRfcommOpera.connections.remove(device.address, connection)
                        listener.onDisconnect()
                    }
                }
            }
        }

        /** Sends [message] every [interval] ms while the device's link is up. */
        fun startHeartbeat(device: ConnectableDevice, message: String, interval: Int) {
            // Does nothing without an open link; the message goes as UTF-8 bytes.
            multiRfcommOpera.getConnection(device)
                ?.startHeartbeat(handler, message.toByteArray(), interval.toLong())
        }

        fun addConnectStateListener(device: ConnectableDevice, listener: ConnectStateListener) {
            // Listeners are held by the current DeviceConnection, so register them after
            // onConnectSuccess; without a link the call does nothing.
            multiRfcommOpera.getConnection(device)?.stateListeners?.add(listener)
        }

        fun removeConnectStateListener(device: ConnectableDevice, listener: ConnectStateListener) {
            multiRfcommOpera.getConnection(device)?.stateListeners?.remove(listener)
        }

        fun addMessageListener(device: ConnectableDevice, listener: ReadListener) {
            multiRfcommOpera.getConnection(device)?.messageListeners?.add(listener)
        }

        fun removeMessageListener(device: ConnectableDevice, listener: ReadListener) {
            multiRfcommOpera.getConnection(device)?.messageListeners?.remove(listener)
        }

        fun getConnectedDeviceByAddress(address: String): ConnectableDevice? =
            multiRfcommOpera.findDevice(address)

        /** Closes the link; its state listeners hear false before this returns. */
        fun disconnect(device: ConnectableDevice) {
            // Removing first means the disconnect callback's two-argument remove finds nothing
            // left to drop.
            multiRfcommOpera.connections.remove(device.address)?.close()
        }

        /** Sends [data] to the device in one frame. */
        fun writeMsg(device: ConnectableDevice, data: ByteArray) {
            // Without an open link the data is dropped and nothing is reported.
            multiRfcommOpera.getConnection(device)?.write(data)
        }

        companion object {
            /**
             * lazy is synchronized by default, so concurrent first calls share one instance and
             * one handler.
             */
            private val shared by lazy { Rfcomm() }

            fun getInstance() = shared
        }
    }

    /** The open links by device address. */
    class MultiRfcommOpera {
        internal val connections = ConcurrentHashMap<String, DeviceConnection>()

        fun findDevice(address: String): ConnectableDevice? = connections[address]?.device

        fun getConnection(device: ConnectableDevice): DeviceConnection? = connections[device.address]
    }

    /** Bluetooth LE scan, one at a time. */
    class BluetoothScan private constructor() {
        private val handler = Handler(Looper.getMainLooper())
        private var session: Session? = null

        /**
         * Ends any running scan, then reports every sighting that passes the request's filter;
         * after [timeout] ms the scan stops and reports its devices and its end.
         */
        fun startScan(request: ScanRequest, timeout: Long) {
            // A running scan is ended without reporting, so its callback hears nothing more.
            stopScan(false)
            val scanner = RfcommInitializer.getInstance().context
                .getSystemService(BluetoothManager::class.java)?.adapter?.bluetoothLeScanner
                ?: return request.callback.onScanFailed(BleException(BleErrorCode.SCAN_FAILED, "Bluetooth is off"))
            val started = Session(request, scanner)
            // Stored before startScan so that stopScan, from the timeout or from onScanFailed, can
            // find it.
            session = started
            handler.postDelayed(started, timeout)
            scanner.startScan(started)
        }

        /** Stops the scan; with [notify] its devices and end are reported as on timeout. */
        fun stopScan(notify: Boolean) {
            val stopped = session ?: return
            session = null
            handler.removeCallbacks(stopped)
            // stopScan needs the same callback object that startScan got, which is why Session is
            // both callback and Runnable.
            stopped.scanner.stopScan(stopped)
            if (notify) {
                // LinkedHashMap keeps first-seen order: sightings A, B, A report [A, B] with A's
                // latest data.
                stopped.request.callback.onScanResult(stopped.found.values.toList())
                stopped.request.callback.onScanFinished()
            }
        }

        /** A running scan; run() is its timeout. */
        private inner class Session(val request: ScanRequest, val scanner: BluetoothLeScanner) :
            LeScanCallback(), Runnable {
            val found = LinkedHashMap<String, ConnectableDevice>()

            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val record = result.scanRecord
                val device = ConnectableDevice(
                    result.device, record?.deviceName ?: result.device.name, result.rssi, record?.bytes
                )
                if (request.filter(device)) {
                    found[device.address] = device
                    // Fires for every passing sighting, repeats of one address included.
                    request.callback.onDeviceFound(device)
                }
            }

            override fun onScanFailed(errorCode: Int) {
                // Stops without onScanResult or onScanFinished, then reports only the failure.
                stopScan(false)
                request.callback.onScanFailed(BleException(BleErrorCode.SCAN_FAILED, "scan failed: $errorCode"))
            }

            override fun run() = stopScan(true)
        }

        companion object {
            private val shared by lazy { BluetoothScan() }

            fun getInstance() = shared
        }
    }
}
