/*
 * Both fields are final and set only by the constructor, so an instance never changes after it is
 * built.
 */
package com.jallaza.im.bean;

/**
 * Envelope of an "IMMessage" event for JS: an IMResultCode and its text.
 */
public class IMMessage {
  private final int code;
  private final String data;

  public IMMessage(int code, String data) {
    this.code = code;
    this.data = data;
  }
}
