/*
 * connect installs observers that turn native callbacks into Callback calls, then starts the
 * native client and sends the handshake data. Success or a refusal arrives later through
 * onLoginStatusCallback; a failure to init or send is reported at once on the calling thread.
 */
package messagecenter;

import android.net.Uri;

import com.renvivex.rtmq.base.jni.IBaseObserver;
import com.renvivex.rtmq.base.jni.LoginErrMsgResponse;
import com.renvivex.rtmq.base.jni.RtmqBase;
import com.renvivex.rtmq.base.jni.RtmqContext;

import common.ConnectionException;

/**
 * 消息中心的 RTMQ 基础连接（rtmq_base 的单例封装）。
 */
public class RtmqBaseAdapter {

    /** 连接不到服务端 */
    public static final int ERROR_UNREACHABLE = -1;

    /**
     * Eagerly built singleton, so every caller shares one RtmqBase.
     */
    private static final RtmqBaseAdapter INSTANCE = new RtmqBaseAdapter();
    private final RtmqBase rtmqBase = new RtmqBase();

    /**
     * 连接回调，在原生层的线程上调用。
     */
    public interface Callback {
        void onLog(int level, String content);

        void onDataReceived(byte[] data, String traceId, String topic);

        void onError(ConnectionException e);

        void onConnected(String appId, String userId);
    }

    public static RtmqBaseAdapter getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return rtmqBase.isConnected();
    }

    /**
     * 连接 serverUrl（host:port），以 connectData 握手登录；结果经 cb 异步返回。
     */
    public void connect(String serverUrl, String appId, String token, String uuid, String appName,
                        String connectData, Callback cb) {
        rtmqBase.setBaseObserver(new IBaseObserver() {
            @Override
            public void onLogCallback(int level, String content) {
                cb.onLog(level, content);
            }

            @Override
            public void onLoginStatusCallback(int status) {
                if (status == 0) {
                    // Reports the appId and uuid passed to connect, not values from the server.
                    cb.onConnected(appId, uuid);
                } else {
                    LoginErrMsgResponse err = rtmqBase.getRecentlyLoginErrMsg();
                    cb.onError(new ConnectionException(err.code, err.message));
                }
            }
        });
        // Only the trace id of the context is forwarded.
        rtmqBase.setDataObserver((data, topic, context) -> cb.onDataReceived(data, context.traceId, topic));
        // The scheme lets Uri split host:port; for example, "abc:9000" gives host abc and port
        // 9000, and without a port getPort returns -1.
        Uri server = Uri.parse("rtmq://" + serverUrl);
        // || short-circuits, so sendData runs only after init succeeds; MessageCenter.getContext()
        // must be non-null here.
        if (!rtmqBase.init(appId, appName, uuid, token, server.getHost(), server.getPort(),
                MessageCenter.getContext().getFilesDir().getAbsolutePath())
                || !rtmqBase.sendData(connectData, new RtmqContext()).isSuccessful()) {
            cb.onError(new ConnectionException(ERROR_UNREACHABLE, "Cannot connect to " + serverUrl));
        }
    }

    public void disconnect() {
        rtmqBase.exit();
    }
}
