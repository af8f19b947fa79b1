/*
 * Tests TaskQueue with broadcast, checked and default tasks against two clients registered in the
 * shared ClientRegistry. Each client's handler appends a line to seen. The tests pump the main
 * looper until the expected number of lines arrive, then compare their order. Store is the
 * callback the tasks report to: it counts onResult calls and hands the last result back through
 * getJson, which is what a CheckedTask compares against.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import clients.Client;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import registry.ClientRegistry;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    /**
     * Handler log in delivery order; entries carry the client name and kind so one list can check
     * both routing and order.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * JUnit builds a new instance per test, so each test registers its own pair of clients here.
     */
    private final Client news = client("news");
    private final Client other = client("other");

    private Client client(String name) {
        Client client = new Client(name, new Client.Handler() {
            @Override
            public void onBroadcast(String payload, long timeout) {
                // Broadcast entries keep the timeout, e.g. "news broadcast {"a":1} 5".
                seen.add(name + " broadcast " + payload + " " + timeout);
            }

            @Override
            public void onUpdate(String payload, long timeout) {
                // Update entries drop the timeout, so two updates differing only in timeout log
                // alike.
                seen.add(name + " update " + payload);
            }
        });
        // The registry is a process-wide singleton; unregister removes these clients so later
        // tests don't receive deliveries meant for earlier ones.
        ClientRegistry.getInstance().getRegisteredItems().add(client);
        return client;
    }

    @After
    public void unregister() {
        ClientRegistry.getInstance().getRegisteredItems().remove(news);
        ClientRegistry.getInstance().getRegisteredItems().remove(other);
    }

    /** A callback that holds the stored JSON, standing for the store a caller hands in. */
    private static class Store implements Task.TaskCallback {
        JSONObject stored;
        int results;

        @Override
        public void onResult(JSONObject result) {
            // Counts every report, null ones included.
            results++;
            stored = result;
        }

        @Override
        public JSONObject getJson() {
            return stored;
        }
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 passes of idle plus 10 ms sleep, roughly five seconds; the sleep leaves time
        // for work on other threads between passes.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met on the last pass still counts.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A set, so duplicates collapse and order among names is not fixed.
     */
    private static HashSet<String> names(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    @Test
    public void queueRunsTasksInOrderAndDeliversToNamedClientsOnly() throws Exception {
        Store store = new Store();
        TaskQueue queue = new TaskQueue();
        queue.enqueue(new BroadcastTask(store, names("news"), new JSONObject("{\"a\":1}"), 5));
        queue.enqueue(new CheckedTask(store, names("news", "other"), new JSONObject("{\"b\":2}"), 5));
        // Finds {"b":2} already stored by the task before it, so it stays silent; that is why four
        // entries, not five, end the wait.
        queue.enqueue(new CheckedTask(store, names("news"), new JSONObject("{\"b\":2}"), 5));
        // Timeout 7 shows up in the last entry, telling it apart from the first broadcast's 5.
        queue.enqueue(new BroadcastTask(store, names("other"), new JSONObject("{\"c\":3}"), 7));
        runUntil(() -> seen.size() == 4);
        assertEquals(Arrays.asList("news broadcast {\"a\":1} 5", "news update {\"b\":2}",
                "other update {\"b\":2}", "other broadcast {\"c\":3} 7"), seen);
        // The second CheckedTask found the same JSON stored: no store, no notification.
        assertEquals(1, store.results);
        assertEquals("{\"b\":2}", store.stored.toString());
    }

    @Test
    public void checkedTaskComparesJsonRegardlessOfKeyOrder() throws Exception {
        Store store = new Store();
        store.stored = new JSONObject("{\"x\":1,\"y\":{\"z\":[1,2]}}");
        TaskQueue queue = new TaskQueue();
        // Same content with keys swapped counts as equal: no update, no result.
        queue.enqueue(new CheckedTask(store, names("news"), new JSONObject("{\"y\":{\"z\":[1,2]},\"x\":1}"), 1));
        // Array [2,1] against [1,2] differs, so element order counts; this task alone notifies and
        // stores, giving results 1.
        queue.enqueue(new CheckedTask(store, names("news"), new JSONObject("{\"y\":{\"z\":[2,1]},\"x\":1}"), 1));
        runUntil(() -> seen.size() == 1);
        assertEquals("news update {\"y\":{\"z\":[2,1]},\"x\":1}", seen.get(0));
        assertEquals(1, store.results);
    }

    @Test
    public void defaultTaskReportsNullAndTheQueueMovesOn() throws Exception {
        Store store = new Store();
        store.stored = new JSONObject("{}");
        TaskQueue queue = new TaskQueue();
        // Reports null, overwriting the preset {} in store.
        queue.enqueue(new DefaultTask(store));
        queue.enqueue(new BroadcastTask(store, names("news"), new JSONObject("{}"), 0));
        // The broadcast queued after the failing task is the one entry, showing the queue moved
        // on; waiting for it also means the default task has already run.
        runUntil(() -> seen.size() == 1);
        assertEquals(1, store.results);
        assertNull(store.stored);
    }
}
