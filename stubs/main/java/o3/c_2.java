// Stand-in for the Geetest GT3 SDK's error bean GT3ErrorBean (no registry serves the SDK).
package o3;

/** Why a captcha flow failed; only its text is read. */
public class c_2 {
  private final String description;

  public c_2(String description) {
    this.description = description;
  }

  @Override
  public String toString() {
    return description;
  }
}
