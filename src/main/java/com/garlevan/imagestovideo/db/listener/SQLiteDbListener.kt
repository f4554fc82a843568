/*
 * Receives the success or failure of the draft manager's insert, update and delete calls.
 */
package com.garlevan.imagestovideo.db.listener

interface SQLiteDbListener {
    fun onSuccess()
    fun onFailed()
}
