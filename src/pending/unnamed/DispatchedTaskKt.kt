package unnamed

import kotlin.coroutines.Continuation

/**
 * Dispatches this task directly only when the delegate is a DispatchedContinuation and both modes
 * agree on cancellability. Mode 4 and all other cases resume in place.
 */
internal fun <T> Task<T>.dispatch(mode: Int) {
    val delegate = delegate
    // mode 4 requests an undispatched resume
    val undispatched = mode == 4
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        // dispatch directly using this task as the Runnable
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            // The dispatcher declined, so the thread's event loop takes the task.
            dispatchUnconfined()
        }
    } else {
        // undispatched mode was requested or the delegate is not a dispatched continuation
        resumeInternal(delegate, undispatched)
    }
}

/**
 * Modes 1 and 2 are cancellable; only mode 2 is also reusable.
 */
internal val Int.isCancellableMode: Boolean get() = this == 1 || this == 2

internal val Int.isReusableMode: Boolean get() = this == 2

internal fun <T> Task<T>.resumeInternal(delegate: Continuation<T>, undispatched: Boolean) {
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult(state))
    // The undispatched path requires a DispatchedContinuation, and the cast throws otherwise.
    if (undispatched) {
        delegate as DispatchedContinuation<T>
        val context = delegate.continuation.context
        // install the continuation's thread context while resuming it
        val oldValue = ThreadContextUpdater.updateThreadContext(context, delegate.value)
        val undispatchedCompletion = if (oldValue !== ThreadContextUpdater.NO_UPDATE) {
            CoroutineContextUtils.updateUndispatchedCompletion(delegate.continuation, context, oldValue)
        } else null
        try {
            delegate.continuation.resumeWith(result)
        } finally {
            // The context is restored here unless an undispatched completion exists and reports
            // that it will not be restored here.
            if (undispatchedCompletion == null || undispatchedCompletion.shouldRestoreThreadContext) {
                ThreadContextUpdater.restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

internal fun <T> Task<T>.dispatchUnconfined() {
    // Hands the task to the thread's event loop, or runs it here and drains the loop
    val eventLoop = EventLoopHolder.current()
    if (eventLoop.isUnconfinedLoopActive()) {
        eventLoop.enqueueTask(this)
    } else {
        // The use count stays raised through the resume and drain, and finally always lowers it,
        // even on failure.
        eventLoop.incrementUseCount(true)
        try {
            val delegate = delegate
            resumeInternal(delegate, true)
            while (eventLoop.processNextTask());
        } catch (e: Throwable) {
            // Anything thrown by the resume or drain goes to handleFatalException instead of
            // propagating.
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}
