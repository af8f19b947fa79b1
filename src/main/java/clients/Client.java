package clients;

/**
 * A named receiver of the task payloads that BroadcastTask and CheckedTask deliver.
 */
public class Client {

    /**
     * Called on the main thread with the task's JSON payload and its timeout.
     */
    public interface Handler {
        void onBroadcast(String payload, long timeout);

        void onUpdate(String payload, long timeout);
    }

    private final String name;
    private final Handler handler;

    /**
     * Name and handler are final, so a client cannot be moved to another handler later.
     */
    public Client(String name, Handler handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public Handler getHandler() {
        return handler;
    }
}
