// Stand-in for the Geetest GT3 SDK's configuration GT3ConfigBean (no registry serves the SDK):
// it keeps what OneLoginModule sets.
package o3;

import org.json.JSONObject;

import r3.a_2;

/** Captcha configuration: display settings, the listener and the api1 result. */
public class b_2 {
  int pattern;
  boolean backCancels;
  boolean touchOutsideCancels;
  boolean releaseLog;
  String language;
  int webTimeout;
  int timeout;
  r3.b_2 node;
  String[] apiServers;
  a_2 protocol;
  int cornerRadius;
  int offset;
  e_2 listener;
  JSONObject api1Result;

  public void z(int pattern) {
    this.pattern = pattern;
  }

  public void C(boolean backCancels) {
    this.backCancels = backCancels;
  }

  public void s(boolean touchOutsideCancels) {
    this.touchOutsideCancels = touchOutsideCancels;
  }

  public void A(boolean releaseLog) {
    this.releaseLog = releaseLog;
  }

  public void x(String language) {
    this.language = language;
  }

  public void B(int webTimeout) {
    this.webTimeout = webTimeout;
  }

  public void E(int timeout) {
    this.timeout = timeout;
  }

  public void w(r3.b_2 node) {
    this.node = node;
  }

  public void D(String[] apiServers) {
    this.apiServers = apiServers;
  }

  public void v(a_2 protocol) {
    this.protocol = protocol;
  }

  public void t(int cornerRadius) {
    this.cornerRadius = cornerRadius;
  }

  public void u(int offset) {
    this.offset = offset;
  }

  public void y(e_2 listener) {
    this.listener = listener;
  }

  /** The api1 result ({success, challenge, gt, new_captcha}), or null when it was unusable. */
  public void r(JSONObject api1Result) {
    this.api1Result = api1Result;
  }
}
