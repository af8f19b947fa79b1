/*
 * Calls the callback's onResult with null on the background thread and finishes with a null
 * result.
 */
package tasks;

public class DefaultTask extends Task {

    public DefaultTask(TaskCallback callback) {
        super(callback);
    }

    protected String doWork(Object... params) {
        callback.onResult(null);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doWork(params);
    }
}
