/*
 * Reports whether the device has a usable network by querying the Android connectivity service on
 * every read of isConnected. Each successful read is stored in lastResult. A failed read,
 * including a null context, returns that stored value instead, which is false before any success.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkChecker // constructor
    (private val context: Context?) {
    private var connectivityManager: ConnectivityManager? = null
    private var lastResult: Boolean = false

    val isConnected: Boolean
        get() {
            return try {
                connectivityManager =
                    context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo: NetworkInfo? =
                    connectivityManager?.activeNetworkInfo
                // All three checks must pass; when no network is active the value is null and the
                // result is false.
                lastResult = activeNetworkInfo != null && activeNetworkInfo.isAvailable &&
                        activeNetworkInfo.isConnected
                lastResult
            } catch (ex: Exception) {
                println("CheckConnectivity Exception: " + ex.message)
                ex.toString()
                lastResult
            }
        }

    companion object {
        fun create(context: Context?) = NetworkChecker(context)
    }
}
