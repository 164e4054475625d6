// Stand-in for vivo push's IPushActionListener (no registry serves the vivo SDK).
package com.vivo.push;

/** Result of a vivo push action; state 0 is success. */
public interface IPushActionListener {
  void onStateChanged(int state);
}
