/*
 * A Scope that never has a node and keeps only a fixed active flag; toString gives Empty{Active}
 * or Empty{New}.
 */
package unnamed

class EmptyState : Scope{
    private val active: Boolean
    constructor(active: Boolean) {
        this.active = active
    }

    override val isActive get() = active

    override val node: TerminalNode? get() = null
    override fun toString(): String {
        return "Empty{"+ (if (isActive) "Active" else "New") +'}'
    }


}
