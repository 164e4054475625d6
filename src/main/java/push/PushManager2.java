/*
 * Wraps one native RtmqPush handle in a single shared instance and turns its calls and callbacks
 * into a small Java API. Every operation first asks the handle whether it is initialized, and it
 * logs and stops (returning false where it returns a value) when it is not. Callers call register
 * with a Listener, which installs two observers. The first forwards native log lines, messages and
 * notifications to that listener, converting messages and notifications through MessageConverter.
 * The second only logs responses. fetchTags and notifyReset deliver their results through the
 * listener, so they reach the caller only after register has succeeded.
 */
package push;

import app.push.PushInfo;
import app.push.PushLog;
import com.renvivex.rtmq.base.jni.BaseResponse;
import com.renvivex.rtmq.base.jni.RtmqContext;
import com.renvivex.rtmq.push.jni.AliasResponse;
import com.renvivex.rtmq.push.jni.IPushCallbackObserver;
import com.renvivex.rtmq.push.jni.IPushObserver;
import com.renvivex.rtmq.push.jni.PushMessage;
import com.renvivex.rtmq.push.jni.PushNotification;
import com.renvivex.rtmq.push.jni.RtmqPush;
import com.renvivex.rtmq.push.jni.TagResponse;
import pushdata.MessageConverter;
import pushdata.MessageData;
import pushdata.NotificationData;

import java.util.Arrays;
import java.util.List;

class PushManager2 {

    /**
     * The one native handle, shared by every method below.
     */
    private final RtmqPush rtmqPush = new RtmqPush();

    /**
     * InstanceHolder creates the instance on the first call, and class initialization ensures it
     * is constructed once even when threads race.
     */
    static PushManager2 getInstance() {
        return PushManager2.InstanceHolder.instance;
    }

    /**
     * The tags go to the listener instead of the caller and are dropped when no listener is set;
     * the response is logged after the listener call.
     */
    void fetchTags() {
        boolean isInit = rtmqPush.isInit();
        if (!isInit) {
            PushLog.debug("Push init fail!!!");
            return;
        }

        TagResponse tagResponse = rtmqPush.getTags();
        if (listener != null) {
            listener.onTags(tagResponse.tags);
        }
        PushLog.warn("JNI getTags, response: " + tagResponse);
    }

    /**
     * Makes no native call beyond the init check; it only signals the listener.
     */
    void notifyReset() {
        boolean isInit = rtmqPush.isInit();
        if (!isInit) {
            PushLog.debug("Push init fail!!!");
            return;
        }

        if (listener != null) {
            listener.onReset();
        }
    }

    /**
     * When the handle is not initialized nothing is installed and any earlier listener stays in
     * place. The push observer is installed before the listener is stored, so a callback arriving
     * in between reaches only the log.
     */
    void register(Listener listener) {

        boolean isInit = rtmqPush.isInit();
        if (!isInit) {
            PushLog.debug("Push init fail!!!");
            return;
        }

        rtmqPush.setPushObserver(pushObserver);
        this.listener = listener;
        rtmqPush.setPushCallbackObserver(pushCallbackObserver);
    }

    /**
     * Returns true only for a non-null successful response; an uninitialized handle also gives
     * false.
     */
    boolean openMessage(long messageId) {
        boolean isInit = rtmqPush.isInit();
        if (!isInit) {
            PushLog.debug("Push init fail!!!");
            return false;
        }
        BaseResponse response = rtmqPush.openMessage(messageId);
        PushLog.warn("JNI openMessage, message id: " + messageId + ", response: " + response);
        return  response != null && response.isSuccessful();
    }

    boolean applyPushInfo(PushInfo pushInfo) {
        // A null info returns false before the init check, so no log line is written for it.
        if (pushInfo == null) {
            return false;
        }

        boolean isInit = rtmqPush.isInit();
        if (!isInit) {
            PushLog.debug("Push init fail!!!");
            return false;
        }

        BaseResponse response = rtmqPush.setPushInfo(pushInfo.toTreeMap());
        PushLog.warn("JNI setPushInfo: " + pushInfo.toString() + " with result: " + response);

        return response != null && response.isSuccessful();
    }

    boolean applyTags(String[] tags) {
        boolean isInit = rtmqPush.isInit();
        if (!isInit) {
            PushLog.debug("Push init fail!!!");
            return false;
        }

        // The array is passed through as given; Arrays.toString prints null in the log when tags
        // is null.
        BaseResponse response = rtmqPush.setTags(tags);
        PushLog.warn("JNI setTags: " + Arrays.toString(tags) + ", response: " + response);
        return response != null && response.isSuccessful();
    }

    private PushManager2() {}

    /**
     * Written by register and read by every observer callback; it stays null until a register call
     * passes the init check.
     */
    private Listener listener;

    public interface Listener {
        void onLog(int code, String msg);
        void onNotification(NotificationData notificationData);
        void onMessage(MessageData messageData);
        void onTags(List<String> tags);
        void onReset();
    }

    /**
     * Forwards native events to the listener; MessageConverter receives the native objects even
     * when they are null.
     */
    private IPushObserver pushObserver = new IPushObserver() {
        @Override
        public void onPushLogCallback(String threadName, int level, String tag, int pid, String msg) {
            // For tag "net", level 3 and msg "x" this builds "netp(3):x". The level is handed to
            // onLog as the code.
            String logMsg = tag + "p(" + level + "):" + msg;
            PushLog.warn(logMsg);
            if (listener != null) {
                listener.onLog(level, logMsg);
            }
        }

        @Override
        public void onPushMessageCallback(PushMessage pushMessage, RtmqContext context) {
            PushLog.warn("JNI onPushMessageCallback: " + (pushMessage == null ? "null" : pushMessage.toString()));
            if (listener != null) {
                listener.onMessage(MessageConverter.toMessageData(pushMessage));
            }
        }

        @Override
        public void onPushNotificationCallback(PushNotification pushNotification, RtmqContext context) {
            PushLog.warn("JNI onPushNotificationCallback: " + (pushNotification == null ? "null" : pushNotification.toString()));
            if (listener != null) {
                listener.onNotification(MessageConverter.toNotificationData(pushNotification));
            }
        }
    };

    /**
     * Responses to asynchronous calls are only logged here, with the long argument shown as the
     * sequence.
     */
    private IPushCallbackObserver pushCallbackObserver = new IPushCallbackObserver() {
        @Override
        public void onPushAliasResponseCallback(AliasResponse aliasResponse, long timestamp) {
            PushLog.warn("onPushAliasResponseCallback: " + aliasResponse + ", sequence: " + timestamp);

        }

        @Override
        public void onPushPublicResponseCallback(BaseResponse baseResponse, long timestamp) {
            PushLog.warn("onPushPublicResponseCallback: " + baseResponse + ", sequence: " + timestamp);
        }

        @Override
        public void onPushTagResponseCallback(TagResponse tagResponse, long timestamp) {
            PushLog.warn("onPushTagResponseCallback: " + tagResponse + ", sequence: " + timestamp);
        }
    };

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, not when
     * PushManager2 loads.
     */
    static private final class InstanceHolder {
        static final PushManager2 instance = new PushManager2();
    }
}
