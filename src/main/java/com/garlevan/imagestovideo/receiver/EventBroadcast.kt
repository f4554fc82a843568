/*
 * Wraps the app-local LocalBroadcastManager so callers can post intents and subscribe a listener
 * to chosen action names. Each new instance stores its context and manager in the companion
 * object, so all instances share the most recent ones. Sender and Receiver both use that shared
 * manager. On a Receiver, set the actions with addAction or setActions before calling register,
 * which builds the filter, and call unregister later to remove that registration.
 */
package com.garlevan.imagestovideo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class EventBroadcast(context: Context?) {

    companion object {
        private var broadcastReceiver: LocalBroadcastManager? = null
        private var context: Context? = null
    }

    init {
        EventBroadcast.context = context
        // The !! throws when context is null, before the shared manager is replaced.
        broadcastReceiver = LocalBroadcastManager.getInstance(context!!)
    }

    inner class Sender {

        fun post(strName: String?) {
            // The intent carries only the given name as its action, with no extras.
            broadcastReceiver?.sendBroadcast(Intent(strName))
        }

        fun post(recIntent: Intent) {
            broadcastReceiver?.sendBroadcast(recIntent)
        }
    }

    inner class Receiver {
        private var actions: Array<out String?>? = null
        private var registeredReceiver: ActionReceiver? = null

        fun register(receiverListener: EventSendReceiverListener?): Receiver {
            // With no actions or an empty array, nothing is registered, but the builder is still
            // returned.
            if (actions != null && actions?.isNotEmpty() == true) {
                val intentFilter = IntentFilter()
                actions?.forEach {
                    intentFilter.addAction(it)
                }
                val receiver = ActionReceiver(receiverListener)
                // Kept so that unregister removes exactly this receiver.
                registeredReceiver = receiver
                broadcastReceiver?.registerReceiver(receiver, intentFilter)
            }
            return this
        }

        fun addAction(strName: String?): Receiver {
            // This replaces the earlier actions instead of adding to them: addAction("a") then
            // addAction("b") leaves only "b".
            this.actions = arrayOf(strName)
            return this
        }

        fun setActions(vararg actions: String): Receiver {
            this.actions = actions
            return this
        }

        fun unregister() {
            registeredReceiver?.let { broadcastReceiver?.unregisterReceiver(it) }
            // Cleared so that a second unregister call does nothing.
            registeredReceiver = null
        }

        inner class ActionReceiver(private val broadcastListener: EventSendReceiverListener?) : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Only the action string reaches the listener, so any intent extras are dropped.
                broadcastListener?.onActionEvent(intent!!.action)
            }
        }
    }
}
