/*
 * Pairs a numeric code with an optional message text.
 */
package push.error

data class Description(val code : Int, val msg : String?)
