// Stand-in for the native library rtmq_im (the JNI methods of com.renvivex.rtmq.im.jni.RtmqIM):
// a Robolectric shadow keeping the process's IM observer, which RtmqServer calls back.
package com.jallaza.testing.rtmq;

import com.renvivex.rtmq.im.jni.IIMObserver;
import com.renvivex.rtmq.im.jni.RtmqIM;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RtmqIM.class, isInAndroidSdk = false)
public class ShadowRtmqIM {
  static IIMObserver observer;

  /** Replaces System.loadLibrary("rtmq_im"). */
  @Implementation
  protected static void __staticInitializer__() {}

  @Implementation
  protected static void setIMObserver(IIMObserver imObserver) {
    observer = imObserver;
  }
}
