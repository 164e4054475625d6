/*
 * Extension that stores a TagValue on any View under TagIds.viewTag.
 */
package views

import android.view.View

fun View.setViewTag(value: TagValue?) {
    this.setTag(TagIds.viewTag, value)
}
