/*
 * Runs an action when the observed lifecycle reaches ON_DESTROY, then removes itself, so it fires
 * at most once per registration.
 */
package com.renvivex.imsdk.common.extend

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class RunOnDestroyObserver : LifecycleEventObserver {

    /**
     * Must be set before ON_DESTROY arrives, or invoking it throws.
     */
    lateinit var action: () -> Unit

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            action.invoke()
            source.lifecycle.removeObserver(this)
        }
    }
}
