/*
 * Abstract FragmentException subtype that passes its fragment and message straight through.
 */
package unnamed

import androidx.fragment.app.Fragment

abstract class FragmentStateException(
    fragment: Fragment,
    message: String
) : FragmentException(fragment, message)
