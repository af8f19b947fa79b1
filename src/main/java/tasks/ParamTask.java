/*
 * Adds the parameters shared by the tasks that carry JSON. names is copied so later changes to the
 * caller's set do not alter the recipients, while params is kept exactly as passed.
 */
package tasks;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ParamTask extends Task {
    protected final JSONObject params;
    protected final HashSet<String> names;
    protected final long timeout;

    public ParamTask(TaskCallback callback, HashSet<String> names,
                               JSONObject params, long timeout) {
        super(callback);
        this.names = new HashSet<>(names);
        this.params = params;
        this.timeout = timeout;
    }
}
