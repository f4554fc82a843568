/*
 * Passes connectivity-change broadcasts to a single NetworkChangeListener, along with a weakly
 * held context. The constructor that takes a Context must be used before register, notifyListener
 * or unregister, because the no-argument constructor leaves the lateinit context unset.
 */
package com.garlevan.imagestovideo.services.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import java.lang.ref.WeakReference

import unnamed.Logger
import unnamed.NetworkChangeListener

class NetworkStateReceiver : BroadcastReceiver {

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var context: WeakReference<Context>

    private var listener: NetworkChangeListener? = null

    constructor()
    constructor(context: Context) {
        this.context = WeakReference(context)
        // No listener is set yet at construction, so this call does nothing.
        this.notifyListener(null)
    }

    fun notifyListener(intent: Intent?) {
        listener?.onNetworkChanged(context.get(), intent)
    }

    fun register(listener: NetworkChangeListener) {
        this.listener = listener
        // The listener is stored first. If the context has been collected, registration is skipped
        // with no error.
        context.get()?.registerReceiver(this, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    fun unregister() {
        // Failures such as an unregistered receiver or a collected context are caught and printed.
        try {
            context.get()!!.unregisterReceiver(this)
        } catch (t: Exception) {
            t.printStackTrace()
        }

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.verbose("NETWORK_RECEIVER", "onReceive() intent($intent) action(${intent!!.action})")
        notifyListener(intent)
    }


}
