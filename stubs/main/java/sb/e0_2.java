// Stand-in for kotlin-stdlib's MapsKt___MapsKt multifile part under its minified name: only the
// superclass of sb.z_2, which calls none of its members.
package sb;

/** Superclass of the MapsKt forwarder. */
public class e0_2 {
}
