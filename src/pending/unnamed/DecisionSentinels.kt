/*
 * Two shared marker objects, exposed to Java as static fields.
 */
package unnamed

import kotlin.jvm.JvmField

object DecisionSentinels {
    @JvmField
    val NO_DECISION: Any = Symbol("NO_DECISION")

    @JvmField
    val RETRY_ATOMIC: Any = Symbol("RETRY_ATOMIC")
}
