package coroutines

/**
 * A node of a lock-free linked list, as [Removed] wraps it.
 */
open class LockFreeLinkedListNode

/**
 * Marks the node it wraps as logically removed.
 */
class Removed(@JvmField val ref: LockFreeLinkedListNode)
