/*
 * Mutable holder grouping service, topic, op, msg, values and a boolean result.
 */
package com.jallaza.device.bluetooth;

public class BaseMessage {
  public String service;
  public String topic;
  public String op;
  public Object msg;
  public Object values;
  public boolean result;
}
