/*
 * Fragment exception whose message names the fragment whose retain instance was requested.
 */
package unnamed

import androidx.fragment.app.Fragment

class RetainInstanceException2(fragment: Fragment) : FragmentIllegalStateException(fragment,
  "Attempting to get retain instance for fragment $fragment")
