/*
 * Gives JS an MD5 helper: convertMD5 hashes the string's bytes and resolves its promise with the
 * lowercase hex digest. The listener methods are empty.
 */
package com.jallaza.md5;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.jallaza.common.CommonModule;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Module extends CommonModule {

  public Md5Module(ReactApplicationContext reactContext) {
    super(reactContext, "MD5");
  }

  @ReactMethod
  public void convertMD5(String str, Promise promise) {
    MessageDigest messageDigest = null;
    try {
      messageDigest = MessageDigest.getInstance("MD5");
      byte[] bytes = messageDigest.digest(str.getBytes());
      StringBuilder stringBuilder = new StringBuilder();
      for (byte aByte : bytes) {
        // Each byte becomes two digits, negative bytes included: 10 gives "0a" and -1 gives "ff",
        // so the 16-byte digest yields 32 characters.
        stringBuilder.append(String.format("%02x", aByte));
      }
      promise.resolve(stringBuilder.toString());
    } catch (NoSuchAlgorithmException e) {
      // JS gets "" instead of a rejection and must treat it as failure.
      promise.resolve("");
    }
  }

  @ReactMethod
  public void addListener(String eventName) {
  }

  @ReactMethod
  public void removeListeners(Integer count) {
  }

}
