/*
 * Exception whose message names the fragment that was asked for its target request code.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentTargetRequestCodeException internal constructor(fragment: Fragment) :
    FragmentStateException(
        fragment,
        "Attempting to get target request code from fragment $fragment"
    )
