/*
 * Gets each rtmq_im IMNotify without the RtmqContext that IIMObserver receives.
 */
package listener;

import com.renvivex.rtmq.im.jni.IMNotify;

/**
 * IM 通知监听。
 */
public interface NotifyListener {

    void onNotify(IMNotify notify);
}
