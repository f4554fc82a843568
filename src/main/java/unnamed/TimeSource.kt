/*
 * Abstract clock whose subclasses report elapsed time in milliseconds.
 */
package unnamed

abstract class TimeSource {
    abstract fun getElapsedMillis(): Long
}
