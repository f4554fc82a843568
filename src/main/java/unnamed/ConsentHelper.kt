/*
 * Two pass-throughs to UserMessagingPlatform: one returns the consent information for an activity,
 * and the other loads a consent form and reports either the form or the error to the matching
 * callback.
 */
package unnamed

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/** The User Messaging Platform calls the ad manager makes for consent. */
object ConsentHelper {
    fun getConsentInformation(activity: Activity): ConsentInformation =
        UserMessagingPlatform.getConsentInformation(activity)

    fun loadConsentForm(activity: Activity, onLoaded: (ConsentForm) -> Unit, onFailed: (FormError) -> Unit) =
        UserMessagingPlatform.loadConsentForm(activity, { onLoaded(it) }, { onFailed(it) })
}
