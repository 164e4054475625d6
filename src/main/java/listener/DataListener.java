/*
 * Same values as RtmqBaseAdapter.Callback.onDataReceived: payload bytes, trace id and topic.
 */
package listener;

/**
 * 消息中心收到服务端数据的监听。
 */
public interface DataListener {

    void onDataReceived(byte[] data, String traceId, String topic);
}
