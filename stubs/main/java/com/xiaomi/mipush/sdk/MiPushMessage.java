// Stand-in for Xiaomi MiPush's MiPushMessage (no registry serves MiPush).
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/** A MiPush message. */
public class MiPushMessage {
  private final Map<String, String> extra = new HashMap<>();

  public Map<String, String> getExtra() {
    return extra;
  }
}
