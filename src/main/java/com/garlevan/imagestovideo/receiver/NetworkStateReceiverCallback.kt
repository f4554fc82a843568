/*
 * Receives the context and connectivity intent forwarded by NetworkStateReceiver. Either one may
 * be null.
 */
package com.garlevan.imagestovideo.receiver

import android.content.Context
import android.content.Intent

interface NetworkStateReceiverCallback {
    fun onReceiver(context: Context?, intent: Intent?)
}
