/*
 * Gives a logging facade whose tag-and-message methods, the exception overloads included, have
 * empty bodies and produce no output; only printStackTrace writes anything, by forwarding to the
 * exception's own printStackTrace.
 */
package com.garlevan.imagestovideo.util

import java.io.IOException

object LogDebug {
    fun d(tag: String?, message: String?) {
    }

    fun e(tag: String?, message: String?) {
    }

    fun i(tag: String?, message: String?) {
    }

    fun v(tag: String?, message: String?) {
    }

    fun w(tag: String?, message: String?) {
    }

    fun e(tag: String?, message: String?, e: IOException) {
    }

    fun e(tag: String?, message: String?, e: Throwable) {
    }

    fun printStackTrace(e: Exception) {
        e.printStackTrace()
    }
}
