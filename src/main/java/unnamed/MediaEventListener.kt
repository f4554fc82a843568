/*
 * Callbacks for media start, finish, and info events carrying two integer codes.
 */
package unnamed

interface MediaEventListener {
    fun onStart()
    fun onFinished()
    fun onInfo(what : Int, extra: Int)
}
