/*
 * Abstract handler tied to a job; executing it removes itself from that job.
 */
package unnamed

/**
 * A task bound to a [job].
 */
internal abstract class JobBoundTask : CancelHandler(), ActionBasis<Any?>, Scope {
    /**
     * Must be assigned before execute or toString, or lateinit access throws.
     */
    lateinit var job: JobHandle

    override val isComplete: Boolean get() = true
    override val parentHandle: TerminalNode? get() = null

    override fun execute() = job.removeNode(this)

    override fun toString(): String = "${Debug.className(this)}@${Debug.identityHex(this)}[job@${Debug.identityHex(job)}]"
}
