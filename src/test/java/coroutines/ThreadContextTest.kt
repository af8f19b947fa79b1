/*
 * Tests thread-context helpers with Named, a ThreadContextElement whose key carries its own
 * ThreadLocal. Each test can then see whether updateThreadContext installs the element values and
 * whether restoreThreadContext puts back what was there before. Several elements joined with plus
 * must all be applied, and later restored from the single state value the update returns. An empty
 * context must yield NO_THREAD_ELEMENTS. The last test checks that asNode unwraps a Removed marker
 * to its node and returns a plain node unchanged.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ThreadContextTest {

    /** Holds a per-thread value; updating sets it and hands back the old one to restore. */
    private class Named(val value: String, val slotKey: Key) : ThreadContextElement<String?> {
        /**
         * Each Key owns the ThreadLocal it writes, so elements built with different Key instances
         * touch different slots.
         */
        class Key(val slot: ThreadLocal<String?>) : CoroutineContext.Key<Named>

        override val key: CoroutineContext.Key<*> get() = slotKey

        /**
         * The slot's prior value, which may be null, is returned so that it comes back later as
         * oldState in restoreThreadContext.
         */
        override fun updateThreadContext(context: CoroutineContext): String? {
            val old = slotKey.slot.get()
            slotKey.slot.set(value)
            return old
        }

        override fun restoreThreadContext(context: CoroutineContext, oldState: String?) {
            slotKey.slot.set(oldState)
        }
    }

    private val first = ThreadLocal<String?>()
    private val second = ThreadLocal<String?>()

    @Test
    fun updatesAndRestoresOneElement() {
        first.set("before")
        val context = Named("inside", Named.Key(first))
        // The null second argument asks for an update with no earlier state; the returned state is
        // the only thing needed to undo it.
        val state = updateThreadContext(context, null)
        assertEquals("inside", first.get())
        restoreThreadContext(context, state)
        assertEquals("before", first.get())
    }

    @Test
    fun updatesAndRestoresSeveralElementsAndSkipsAnEmptyContext() {
        first.set("a0")
        second.set("b0")
        // Two distinct Key instances compare unequal by identity, so plus keeps both elements and
        // the count is 2; had both shared one key, the second would replace the first.
        val context = Named("a1", Named.Key(first)) + Named("b1", Named.Key(second))
        assertEquals(2, threadContextCount(context))
        val state = updateThreadContext(context, null)
        assertEquals("a1", first.get())
        assertEquals("b1", second.get())
        restoreThreadContext(context, state)
        assertEquals("a0", first.get())
        assertEquals("b0", second.get())
        assertSame(NO_THREAD_ELEMENTS, updateThreadContext(kotlin.coroutines.EmptyCoroutineContext, null))
    }

    @Test
    fun asNodeUnwrapsARemovedMarker() {
        val node = LockFreeLinkedListNode()
        assertSame(node, asNode(Removed(node)))
        assertSame(node, asNode(node))
    }
}
