/*
 * A second local-broadcast wrapper: Receive registers one receiver for a single action and
 * forwards each matching intent to a listener, and Send posts an intent that carries only an
 * action. The listener lives on the outer EventReceiver, so every Receive of the same instance
 * shares it, and the last listen call wins. An action must be set before register.
 */
package com.garlevan.imagestovideo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garlevan.imagestovideo.util.LogDebug

class EventReceiver(val context: Context) {

    private var broadcastListener: BroadcastListener? = null

    interface BroadcastListener {
        fun onReceive(context: Context?, intent: Intent?)
    }

    inner class Receive {
        private var actions: Array<out String?>? = null
        /**
         * The message is logged and passed on to the listener, if one is set.
         */
        private val eventMessageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LogDebug.d("MESSAGE_RECEIVER", "Oki")
                broadcastListener?.onReceive(context, intent)
            }
        }

        fun register() {
            val intentFilter = IntentFilter()
            // Only the first action is used. This throws when no action was set, or when
            // setActions was called with no arguments.
            intentFilter.addAction(actions!![0])

            LocalBroadcastManager.getInstance(context).registerReceiver(eventMessageReceiver, intentFilter)
        }

        /**
         * Unlike setActions, this returns nothing, so it cannot be chained.
         */
        fun addAction(strName: String?) {
            this.actions = arrayOf(strName)
        }

        fun setActions(vararg actions: String): Receive {
            this.actions = actions
            return this
        }

        fun listen(listener: BroadcastListener) {
            // This replaces the shared listener for every Receive of this EventReceiver.
            this@EventReceiver.broadcastListener = listener
        }

        fun unregister() {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(eventMessageReceiver)
        }
    }

    inner class Send {
        fun post(strName: String?) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(strName))
        }
    }
}
