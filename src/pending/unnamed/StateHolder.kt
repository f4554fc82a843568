/*
 * Holds one Scope in a read-only field, exposed to Java as a plain field.
 */
package unnamed

import kotlin.jvm.JvmField

class StateHolder(@JvmField val state: Scope) {

}
