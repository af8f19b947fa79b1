package coroutines

/**
 * Private sentinel, so only identity comparison with conditionFalse() matches it.
 */
private val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

fun conditionFalse() = CONDITION_FALSE

// Unwraps a removed marker to its node
fun asNode(ref: Any?): LockFreeLinkedListNode = (ref as? Removed)?.ref ?: ref as LockFreeLinkedListNode
