package coroutines

/**
 * A node of a lock-free linked list; its successor reference is either the next node or a
 * [Removed] marker that wraps it once this node is removed.
 */
open class LockFreeLinkedListNode

/**
 * Marks the node it wraps as logically removed.
 */
class Removed(@JvmField val ref: LockFreeLinkedListNode) {
    override fun toString(): String = "Removed[$ref]"
}
