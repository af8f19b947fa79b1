package registry;

import clients.Client;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The clients that tasks notify, in the order they registered.
 */
public class ClientRegistry {

    private static final ClientRegistry instance = new ClientRegistry();

    /**
     * Iteration works on a snapshot, so clients may register while tasks notify them without a
     * ConcurrentModificationException.
     */
    private final List<Client> items = new CopyOnWriteArrayList<>();

    public static ClientRegistry getInstance() {
        return instance;
    }

    public List<Client> getRegisteredItems() {
        // This returns the live list, and callers register by adding to it.
        return items;
    }
}
