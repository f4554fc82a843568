/*
 * Abstract base for results, covariant in T, declaring no members.
 */
package unnamed

internal abstract class Outcome<out T>
