/*
 * Reports connectivity through one shared instance whose Context is replaced by every call to
 * getInstance, so getInstance must run before either property is read. Both properties query the
 * active network and count it as connected only when it exists, is available and is connected. Any
 * exception is printed, and the last value stored in connected is returned instead, which starts
 * as false. Because that field is shared, a failure in one property repeats the last result of
 * either.
 */
package com.garlevan.imagestovideo.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

class CheckNetwork {
    private var connectivityManager: ConnectivityManager? = null
    internal var wifiInfo: NetworkInfo? = null
    internal var mobileInfo: NetworkInfo? = null
    private var connected = false
    val isOnline: Boolean
        get() {
            try {
                connectivityManager = mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager?.activeNetworkInfo
                connected = networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected
                return connected

            } catch (e: Exception) {
                println("CheckConnectivity Exception: " + e.message)
                e.toString()
            }

            return connected
        }

    val isOffline: Boolean
        get() {
            try {
                connectivityManager = mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager?.activeNetworkInfo
                connected = networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected
                // Returns the negation of the same check as isOnline, so both properties always
                // agree.
                return !connected
            } catch (e: Exception) {
                println("CheckConnectivity Exception: " + e.message)
                e.toString()
            }

            return !connected
        }

    companion object {

        private val mInstance = CheckNetwork()
        /**
         * Overwritten by each getInstance call; if it is still null, the !! above throws, and the
         * property falls back to the cached result.
         */
        internal var mContext: Context? = null

        fun getInstance(ctx: Context): CheckNetwork {
            mContext = ctx
            return mInstance
        }
    }
}
