/*
 * Singleton ActivityContract whose string form is "Active".
 */
package unnamed

object ActiveState : ActivityContract {
    override fun toString(): String = "Active"
}
