// Stand-in for the Geetest GT3 SDK's protocol enum (no registry serves the SDK): the names
// OneLoginModule calls.
package r3;

/** Protocol of the captcha requests. */
public enum a_2 {
  HTTP, HTTPS
}
