// Stand-in for OPPO's heytap push SDK PushAdapter (no registry serves it).
package com.heytap.mcssdk.callback;

/** PushCallback with empty callbacks, for subclasses to override. */
public class PushAdapter implements PushCallback {
  @Override
  public void onRegister(int responseCode, String registerId) {}
}
