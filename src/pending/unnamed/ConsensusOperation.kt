package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ConsensusOperation<T> : OpDescriptor() {
    /**
     * Atomic reference to the final consensus value.
     * It is either in the NO_DECISION state or some decision object otherwise.
     */
    @Volatile
    private var _consensus: Any? = DecisionOperation.NO_DECISION

    /**
     * Performs the logic of this operation: if no consensus was reached yet, invokes [propose]
     * and agrees on its decision via [decide], then invokes [completeDecision] with the agreed
     * decision and returns it.
     */
    final override fun perform(affected: Any?): Any? {
        var consensus = _consensus
        // Only the first successful decide is kept, so propose may run more than once, but
        // completeDecision always receives the single stored value.
        if (consensus === DecisionOperation.NO_DECISION) consensus = decide(propose(affected as T))
        completeDecision(affected as T, consensus)
        return consensus
    }

    /**
     * Tries to store [decision] as the consensus in a lock-free way and returns the value that won.
     */
    fun decide(decision: Any?): Any? =
            _consensus.takeIf { it !== DecisionOperation.NO_DECISION }
             ?: consensusUpdater.compareAndSet(this, DecisionOperation.NO_DECISION, decision).let {
                 // A lost compareAndSet means another caller stored a decision, so the winner's
                 // value is reread.
                 if (it) decision else _consensus
             }

    /**
     * Proposes the decision for [affected].
     */
    abstract fun propose(affected: T): Any

    /**
     * Completes the operation on [affected] with the agreed-upon decision.
     */
    abstract fun completeDecision(affected: T, failure: Any?)

    /**
     * Relative priority of this operation; 0 by default.
     */
    open val priority: Long get() = 0L

    override fun asConsensus() = this

    companion object {
        /**
         * The updater binds to the field named "_consensus", so renaming that field breaks it when
         * the class loads.
         */
        @JvmField
        val consensusUpdater =
                AtomicReferenceFieldUpdater.newUpdater(
                        ConsensusOperation::class.java,
                        Any::class.java,
                        "_consensus"
                )
    }
}
