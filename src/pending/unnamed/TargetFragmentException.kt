/*
 * Exception for a fragment whose target fragment was requested, naming that fragment in its
 * message.
 */
package unnamed

import androidx.fragment.app.Fragment

class TargetFragmentException(fragment: Fragment) :
    FragmentStateException(fragment, "Attempting to get target fragment from fragment $fragment")
