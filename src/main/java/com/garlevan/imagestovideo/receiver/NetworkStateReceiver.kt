/*
 * Listens for system connectivity-change broadcasts and passes each one, together with the stored
 * context, to a callback. The context is held weakly. The register method sets the callback before
 * registering with the connectivity filter, and onReceive then forwards through listen.
 */
package com.garlevan.imagestovideo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import com.garlevan.imagestovideo.util.LogDebug

import java.lang.ref.WeakReference

class NetworkStateReceiver(context: Context?) : BroadcastReceiver() {
    private var context: WeakReference<Context>? = null
    private var callback: NetworkStateReceiverCallback? = null

    init {
        this.context = WeakReference(context!!)
        // The callback is still null during construction, so this call does nothing.
        listen(null)
    }

    override fun onReceive(dvContext: Context?, intent: Intent?) {
        LogDebug.d("NETWORK_RECEIVER", "onReceive() intent($intent) action(${intent!!.action})")
        listen(intent)
    }

    fun register(listener: NetworkStateReceiverCallback) {
        callback = listener
        // If the context has already been collected, no registration happens.
        context?.get()?.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun unregister() {
        // unregisterReceiver throws if the receiver is not registered. The exception is caught and
        // printed, so unregister is tolerated without a prior register.
        try {
            context?.get()?.unregisterReceiver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun listen(intent: Intent?) {
        // If the context has been collected, get() returns null and the callback receives null.
        callback?.onReceiver(context!!.get(),intent)
    }
}
