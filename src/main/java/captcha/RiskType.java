/*
 * RiskParams' factories accept it but build the address from preferences alone.
 */
package captcha;

/** Kind of risk check the captcha runs. */
public enum RiskType {
  SLIDE
}
