// Stand-in for OPPO's heytap push SDK PushCallback (no registry serves it).
package com.heytap.mcssdk.callback;

/** Results of the OPPO push calls. */
public interface PushCallback {
  void onRegister(int responseCode, String registerId);
}
