/*
 * Checks small SDK value types: enum lookups from integer codes, the login-state mapping,
 * room-creation success and the JSON toString of beans. It also covers shallow clones of command
 * requests, per-package push manager instances, the view-tag extension, and a lifecycle observer
 * that acts on destroy. Most assertions batch several inputs into one list, so a single equality
 * shows the whole mapping.
 */
package com.renvivex.imsdk.common

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.jallaza.R
import com.renvivex.imsdk.common.auth.AuthBean
import com.renvivex.imsdk.common.bean.LoginState
import com.renvivex.imsdk.common.bean.MuteStatus
import com.renvivex.imsdk.common.extend.RunOnDestroyObserver
import com.renvivex.imsdk.common.notify.NotifyData
import com.renvivex.library.mc.common.json.JsonBean
import com.renvivex.rtmq.im.jni.CreateRoomResponse
import com.renvivex.rtmq.im.jni.Member
import com.renvivex.rtmq.im.jni.RoomCmdReq
import com.renvivex.rtmq.im.jni.SingleCmdReq
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pushclient.PushManager2
import views.TagValue
import views.setViewTag

@RunWith(RobolectricTestRunner::class)
class SdkBeansTest {
    /** Gson cannot serialize a Class, so toString falls back to Object.toString. */
    class Unserializable : JsonBean() {
        val type: Class<*> = String::class.java
    }

    @Test
    fun beansDecodeCodesAndSerialize() {
        // Codes 0 and 99 both give UNKNOWN, so a missing code and an out-of-range code fall back
        // to the same value.
        assertEquals(listOf(Platform.ANDROID, Platform.UNKNOWN, Platform.UNKNOWN), listOf(2, 0, 99).map { Platform.valueOf(it) })
        assertEquals(Platform.IOS, NotifyData.LoginAnomaly(3, null).platformType)
        // login and logout each split on code 0. login(0) is LOGIN and login(5) is LOGIN_FAIL,
        // while logout(0) is LOGOUT and logout(3) is OFFLINE.
        val states = listOf(LoginState.login(0), LoginState.login(5), LoginState.logout(0), LoginState.logout(3))
        assertEquals(listOf(LoginState.State.LOGIN, LoginState.State.LOGIN_FAIL, LoginState.State.LOGOUT, LoginState.State.OFFLINE),
            states.map { it.state })
        assertEquals(5, states[1].code)
        // Of these codes only 2 maps to a status. 5 and -1 give null rather than a default.
        assertEquals(listOf(MuteStatus.MUTE_ALL, null, null), listOf(2, 5, -1).map { MuteStatus.valueOf(it) })

        val room = CreateRoomResponse()
        // One object is mutated for each pair. Success needs a non-zero roomid together with code
        // 0, so (0, 0) and (7, 1) both fail.
        val results = listOf(0L to 0, 7L to 0, 7L to 1).map { (id, code) -> room.roomid = id; room.code = code; room.isSuccessful }
        assertEquals(listOf(false, true, false), results)

        assertTrue(Member().apply { uid = "u1" }.toString().contains("\"uid\":\"u1\""))
        // toString is expected to be JSON using the serialized names, such as uc_uid, in
        // constructor order.
        assertTrue(AuthBean("u2", "t", "c", null).toString().contains("\"uc_uid\":\"u2\",\"token\":\"t\",\"appcode\":\"c\""))
        assertTrue(Unserializable().toString().startsWith(Unserializable::class.java.name + "@"))

        // Clones are shallow: the message bytes are shared.
        val single = SingleCmdReq("app", arrayListOf("u"), arrayListOf(2), "hi")
        val roomReq = RoomCmdReq(9, byteArrayOf(1))
        // Each clone is a distinct object, yet it keeps the original's msg reference.
        for ((original, copy) in listOf(single to single.clone(), roomReq to roomReq.clone())) assertNotSame(original, copy)
        assertSame(single.msg, single.clone().msg)
        assertSame(roomReq.msg, roomReq.clone().msg)
    }

    @Test
    fun pushManagerPerPackageViewTagAndDestroyObserver() {
        val app = RuntimeEnvironment.getApplication()
        val own = PushManager2.getInstance(app)
        assertSame(own, PushManager2.getInstanceForPackage(app, app.packageName))
        // The app's own package name maps to the default instance, while another package name gets
        // a separate one.
        val other = PushManager2.getInstanceForPackage(app, "com.example.other")
        assertNotSame(own, other)

        val view = View(app)
        val value = TagValue("v")
        view.setViewTag(value)
        assertSame(value, view.getTag(R.id.view_tag))
        view.setViewTag(null)  // null overwrites the earlier tag
        assertNull(view.getTag(R.id.view_tag))

        lateinit var registry: LifecycleRegistry
        // The owner lambda returns the registry that is still being built, hence the lateinit.
        registry = LifecycleRegistry(LifecycleOwner { registry })
        var runs = 0
        registry.addObserver(RunOnDestroyObserver().apply { action = { runs++ } })
        registry.currentState = Lifecycle.State.RESUMED
        registry.currentState = Lifecycle.State.DESTROYED
        // The action ran exactly once on destroy, and the test expects the observer to be gone
        // from the registry afterwards.
        assertEquals(listOf(1, 0), listOf(runs, registry.observerCount))
    }
}
