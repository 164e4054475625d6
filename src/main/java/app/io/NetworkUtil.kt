/*
 * Reports whether the device has an active network in the CONNECTED state, using the context from
 * ConfigManager's configuration.
 */
package app.io

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import config.ConfigManager

import push.error.PushException

object NetworkUtil {
    @SuppressLint("MissingPermission")
    fun isNetworkConnected(): Boolean {
        // Throws PushException when ConfigManager.config() returns null.
        val config = ConfigManager.config() ?: throw PushException("ReqConfig is not init!")

        val conn = config.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = conn.activeNetworkInfo
        // A network that is still connecting passes isConnectedOrConnecting but fails the state
        // check.
        return networkInfo != null && networkInfo.isConnectedOrConnecting && networkInfo.state == NetworkInfo.State.CONNECTED
    }
}
