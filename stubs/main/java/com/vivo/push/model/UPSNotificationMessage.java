// Stand-in for vivo push's UPSNotificationMessage (no registry serves the vivo SDK).
package com.vivo.push.model;

/** A vivo notification. */
public class UPSNotificationMessage {
  private long msgId;
  private String skipContent;

  /**
   * Nothing sets these here, so they give 0 and null; vivo fills them from the message.
   */
  public long getMsgId() {
    return msgId;
  }

  public String getSkipContent() {
    return skipContent;
  }
}
