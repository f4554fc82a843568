/*
 * Sends test-suite events through d_2. The shortcuts send the fixed ids 70, 71 and 72, and the
 * general a builds a payload from d_2.a(false), adds an optional error code and reason, then
 * passes it to d_2.a(eventId, payload).
 */
package com.ironsource.mediationsdk.testSuite.b

import com.ironsource.mediationsdk.testSuite.d_2
import org.json.JSONArray

object a {

    /**
     * Returns the "is_test_suite" entry of d_2.b() as a JSONArray, or null when the key is absent.
     */
    fun c(): JSONArray? {
        val configMap = d_2.b()

        if (configMap.containsKey("is_test_suite")) {
            return JSONArray(configMap.get("is_test_suite"))
        }

        return null
    }

    fun a(){
        a(70, null, null)
    }
    fun b(){
        a(71, null, null)
    }
    fun a(errorCode: Int){
        a(72, errorCode, null)
    }


    fun a(eventId: Int, errorCode: Int? = null, reason: String? = null) {
        val payload = d_2.a(false)
        // Test suite data is only attached together with an error code
        errorCode?.let {
            payload.put("errorCode", errorCode)
            c()?.run {
                payload.put("is_test_suite", this)
            }
        }

        reason?.let {
            payload.put("reason", it)
        }

        d_2.a(eventId, payload)
    }
}
