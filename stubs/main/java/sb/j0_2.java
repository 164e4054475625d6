// Stand-in for kotlin-stdlib's SetsKt___SetsKt multifile part under its minified name: only the
// superclass of sb.g0_2, which calls none of its members.
package sb;

/** Superclass of the SetsKt forwarder. */
public class j0_2 {
}
