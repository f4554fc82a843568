/*
 * Callback that receives only the action name of a delivered local broadcast.
 */
package com.garlevan.imagestovideo.receiver

interface EventSendReceiverListener {
    fun onActionEvent(action: String?)
}
