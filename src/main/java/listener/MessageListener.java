/*
 * Gets each rtmq_im IMMessage without the RtmqContext that IIMObserver receives.
 */
package listener;

import com.renvivex.rtmq.im.jni.IMMessage;

/**
 * IM 消息监听。
 */
public interface MessageListener {

    void onMessage(IMMessage message);
}
