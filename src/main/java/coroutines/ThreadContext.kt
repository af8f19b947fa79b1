package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Identity-compared marker that tells restoreThreadContext that nothing was updated.
 */
@JvmField
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

// Counts thread context elements; a single element is passed on as itself instead of a count
private val countAll = { countOrElement: Any?, element: CoroutineContext.Element ->
    if (element !is ThreadContextElement<*>) countOrElement else
        (countOrElement as? Int ?: 1).let { if (it == 0) element else it + 1 }
}

private val findOne = { found: ThreadContextElement<*>?, element: CoroutineContext.Element ->
    if (found != null) found else if (element is ThreadContextElement<*>) element else null
}

private val updateState = { state: ThreadContextState, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) state.append(element, element.updateThreadContext(state.context))
    state
}

/**
 * Restores thread context that was previously saved with [updateThreadContext]
 * in the current thread.
 */
@Suppress("UNCHECKED_CAST")
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadContextState) {
        oldState.restore(context)
    } else {
        // A non-Int state comes from a single element, so that element is found again to restore
        // its own saved value.
        val element = context.fold(null, findOne) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

internal fun threadContextCount(context: CoroutineContext) = context.fold(0, countAll)!!

/**
 * Updates thread context that can be restored with [restoreThreadContext] in the current thread.
 */
@Suppress("UNCHECKED_CAST")
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A count or element from an earlier call skips the fold. With zero elements this gives 0,
    // with one the element itself, with three the count 3.
    val countOrElement = oldState ?: threadContextCount(context)
    return when {
        countOrElement === 0 -> NO_THREAD_ELEMENTS
        // Each element is updated in fold order, and its returned old value is recorded for
        // restore.
        countOrElement is Int -> context.fold(
            ThreadContextState(context, countOrElement), updateState)
        else -> (countOrElement as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
