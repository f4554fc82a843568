/*
 * Signals an attempt to set retain instance on a fragment, naming that fragment in the message.
 */
package unnamed

import androidx.fragment.app.Fragment

class RetainInstanceException(fragment: Fragment) :
        FragmentIllegalStateException(fragment, "Attempting to set retain instance for fragment $fragment")
