/*
 * Holds each thread context element with the value its update returned, in append order, so
 * restore can undo them newest first.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal class ThreadContextState(
    @JvmField val context: CoroutineContext,
    threadContextSize: Int
) {
    private var index = 0
    private val values = arrayOfNulls<Any?>(threadContextSize)
    @Suppress("UNCHECKED_CAST")
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(threadContextSize)

    fun append(threadContextElement: ThreadContextElement<*>, value: Any?) {
        values[index] = value
        elements[index++] = threadContextElement as ThreadContextElement<Any?>
    }

    fun restore(context: CoroutineContext) {
        // Reverse order restores the earliest element last; every slot must have been appended, or
        // the non-null assertion throws.
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
