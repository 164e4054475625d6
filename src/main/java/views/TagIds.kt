/*
 * Reads R.id.view_tag once, when the object is first used.
 */
package views

import com.jallaza.R

/**
 * Resource ids used as View tag keys (View.setTag(int, Object) accepts only app resource ids).
 */
object TagIds {
    val viewTag: Int = R.id.view_tag
}
