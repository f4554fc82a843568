/*
 * Single-method functional interface, so Kotlin lambdas can be passed wherever an Action is
 * expected.
 */
package unnamed

fun interface Action {
    fun execute()
}
