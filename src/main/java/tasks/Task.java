/*
 * Base for queued background jobs. Subclasses do their work in doInBackground with access to the
 * callback, and onPostExecute calls notifyListener, which reports completion to the single
 * CompletionListener, if one is set. A subclass that overrides notifyListener must call super, or
 * the listener never learns that the task finished.
 */
package tasks;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class Task extends AsyncTask {
    public interface TaskCallback {
        void onResult(JSONObject result);
        JSONObject getJson();
    }
    public interface CompletionListener {
        void onFinished(Task task);
    }
    protected final TaskCallback callback;
    private CompletionListener listener;
    public Task(TaskCallback callback) {
        this.callback = callback;
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    protected void notifyListener(String result) {
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    public void executeOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyListener((String) result);
    }
}
