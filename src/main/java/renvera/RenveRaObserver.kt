/*
 * Receives the native IM callbacks and passes each one to whichever listener was last set for it.
 * A callback that has no listener set is dropped through the safe calls. The traceId from
 * RtmqContext is copied onto notify and command payloads before they are forwarded. Login and
 * logout callbacks update loggedIn and both login listener types, then write a log line. That line
 * goes to RtmqManager.session when a session exists, and otherwise is sent out as a notify.
 */
package renvera

import android.util.Log
import com.renvivex.imsdk.common.Platform
import com.renvivex.imsdk.common.bean.LoginState
import com.renvivex.imsdk.common.notify.NotifyData
import com.renvivex.rtmq.base.jni.RtmqContext
import com.renvivex.rtmq.im.jni.Conversation
import com.renvivex.rtmq.im.jni.IIMObserver
import com.renvivex.rtmq.im.jni.IMMessage
import com.renvivex.rtmq.im.jni.IMNotify
import com.renvivex.rtmq.im.jni.LoginState as RtmqImLoginState
import com.renvivex.rtmq.im.jni.RoomCmdData
import com.renvivex.rtmq.im.jni.SingleCmdData
import com.renvivex.rtmq.im.jni.SingleCmdReq
import com.renvivex.rtmq.im.jni.SingleCmdRsp
import config.ImConfig
import json.RtmqObjGsonHelper
import jsonparse.GsonObjectParser
import listener.AsyncCommandListener
import listener.CommandListener
import listener.MessageListener
import listener.NotifyListener
import log.logDebug
import log.logWarn
import login.LoginStateListener
import login.LoginStatusListener
import app.telvatix.RtmqManager

/** Receives RTMQ IM callbacks and forwards them to the registered listeners. */
object RenveRaObserver : IIMObserver {

	/**
	 * Each slot holds one listener, and calling its setter replaces the previous one.
	 */
	private var loginStatusListener: LoginStatusListener? = null
	private var commandListener: CommandListener? = null
	private var messageListener: MessageListener? = null
	private var asyncCallback: AsyncCommandListener? = null
	private var notifyListener: NotifyListener? = null
	private var loginStateListener: LoginStateListener? = null
	/**
	 * Only a login status of 0 sets this to true; any other login status or any logout sets it to
	 * false.
	 */
	private var loggedIn = false

	fun setCommandListener(listener: CommandListener) {
		commandListener = listener
	}

	fun setMessageListener(listener: MessageListener) {
		messageListener = listener
	}

	fun setAsyncCallback(listener: AsyncCommandListener) {
		asyncCallback = listener
	}

	fun setNotifyListener(listener: NotifyListener) {
		notifyListener = listener
	}

	fun setLoginStatusListener(listener: LoginStatusListener) {
		loginStatusListener = listener
	}

	fun setLoginStateListener(listener: LoginStateListener) {
		loginStateListener = listener
	}

	override fun onConvUpdateCallback(convList: ArrayList<Conversation>?) {
		logDebug("onConvUpdateCallback $convList")
	}

	override fun onIMLogCallback(
		file: String, lineNum: Int, func: String, logLevel: Int, content: String
	) {
		// The session is read once into a local, so the null check and the log call use the same
		// value.
		val session = RtmqManager.session
		if (session != null) {
			session.log(logLevel,"[$file($lineNum) $func] $content")
			return
		}
		// Without a session the log line is delivered as a notify (id 404)
		notifyListener?.onNotify(
			IMNotify(
				404,
				RtmqObjGsonHelper.objToString(
					NotifyData.LogInfo(logLevel,"[$file($lineNum) $func] $content")
				)
			)
		)
	}

	override fun onIMMessageCallback(msg: IMMessage, context: RtmqContext) {
		messageListener?.onMessage(msg)
	}

	override fun onIMNotifyCallback(notify: IMNotify, context: RtmqContext) {
		logDebug("[IM][notify]:  [$notify], context = [${RtmqObjGsonHelper.objToString(context)}]")
		// The traceId is stamped onto the notify before the id check, so it is already set on
		// every notify this method forwards.
		notify.traceId = context.traceId
		// Notify id 2 carries a login anomaly
		if (notify.notifyId == 2) {
			val notifyData = notify.notifyData
			val loginAnomaly = if (notifyData.isNullOrBlank()) null
			else GsonObjectParser.gsonToObject(notifyData, NotifyData.LoginAnomaly::class.java)
			// An id 2 notify with blank data, or data that parses to null, returns here, so
			// notifyListener never receives it.
			if (loginAnomaly == null) return
			logWarn("login anomaly.  >>> ${loginAnomaly.platformType} reason: ${loginAnomaly.reason}")
			// Login state changes only when the anomaly's platform matches the configured one,
			// with ANDROID as the default. For example, with no platform configured, an anomaly
			// for another platform is only logged and then forwarded.
			if (loginAnomaly.platformType == (ImConfig.getPlatform() ?: Platform.ANDROID)) {
				loginStateListener?.onLoginStateChanged(
					RtmqImLoginState.LOGIN_ANOMALY
				)
			}
		}
		// A parsed id 2 notify reaches this point after any state change, so notifyListener is
		// called after loginStateListener.
		notifyListener?.onNotify(notify)
	}

	override fun onIMRoomCommandCallback(data: RoomCmdData, context: RtmqContext) {
		// As with notifies, the context's traceId is written onto the payload before it is
		// forwarded.
		data.traceId = context.traceId
		commandListener?.onRoomCommand(data)
	}

	override fun onIMSingleCommandCallback(data: SingleCmdData, context: RtmqContext) {
		data.traceId = context.traceId
		commandListener?.onSingleCommand(data)
	}

	override fun onLoginStatusCallback(status: Int) {
		logDebug("onLoginStatusCallback $status")
		// Status 0 is the only success value; any other status, such as 1 or -1, gives LOGIN_FAIL,
		// while LoginState.login still receives the raw status.
		loggedIn = status == 0
		loginStatusListener?.onLoginStatusChanged(LoginState.login(status))
		loginStateListener?.onLoginStateChanged(if (status == 0) RtmqImLoginState.LOGIN else RtmqImLoginState.LOGIN_FAIL)
		// The log line goes to the session when one exists, and otherwise falls back to the same
		// id 404 notify path as onIMLogCallback.
		val session = RtmqManager.session
		if (session != null) {
			session.log(Log.DEBUG,"onLoginStatusCallback >> $status")
			return
		}
		notifyListener?.onNotify(
			IMNotify(
				404,
				RtmqObjGsonHelper.objToString(
					NotifyData.LogInfo(Log.DEBUG,"onLoginStatusCallback >> $status")
				)
			)
		)
	}

	override fun onLogoutStatusCallback(status: Int) {
		logDebug("onLogoutStatusCallback $status")
		// Every logout reports LOGOUT whatever its status, and only LoginState.logout receives the
		// raw status.
		loggedIn = false
		loginStatusListener?.onLoginStatusChanged(LoginState.logout(status))
		loginStateListener?.onLoginStateChanged(RtmqImLoginState.LOGOUT)
		val session = RtmqManager.session
		if (session != null) {
			session.log(Log.DEBUG,"onLogoutStatusCallback >> $status")
			return
		}
		notifyListener?.onNotify(
			IMNotify(
				404,
				RtmqObjGsonHelper.objToString(
					NotifyData.LogInfo(Log.DEBUG,"onLogoutStatusCallback >> $status")
				)
			)
		)
	}

	override fun onSendIMSingleCommandAsyncCallback(
		req: SingleCmdReq?,
		rsp: SingleCmdRsp?,
		status: Int,
		errCode: Long
	) {
		// req and rsp may be null and are passed through unchanged, together with status and
		// errCode.
		asyncCallback?.onAsyncCommandResult(req, rsp, status, errCode)
	}

}
