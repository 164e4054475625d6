// Stand-in for the Geetest GT3 SDK's service-node enum (no registry serves the SDK): the names
// OneLoginModule calls.
package r3;

/** Service node of the captcha. */
public enum b_2 {
  NODE_CHINA, NODE_NORTH_AMERICA, NODE_IPV6, NODE_CUSTOM
}
