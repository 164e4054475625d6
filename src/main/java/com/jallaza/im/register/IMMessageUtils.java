/*
 * Lazily creates one shared IMMessageRegister from the stored MainApplication. initContext must
 * run before the first getInstance, because the register keeps whatever application was set at
 * that moment.
 */
package com.jallaza.im.register;

import com.jallaza.MainApplication;

public class IMMessageUtils {
  public static IMMessageRegister imMessageRegister;
  public static MainApplication mainApplication;

  public static IMMessageRegister getInstance() {
    if (imMessageRegister == null) {
      imMessageRegister = new IMMessageRegister(mainApplication);
    }
    return imMessageRegister;
  }

  public static void initContext(MainApplication main) {
    mainApplication = main;
  }
}
