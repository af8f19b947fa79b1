/*
 * Stores new JSON only when it differs from the current JSON, and then tells named clients. doWork
 * compares the params with the callback's JSON; if they differ, it passes them to onResult on the
 * background thread and returns their text. onPostExecute sends non-empty text to every registered
 * client in names through onUpdate, and always calls the base notifyListener so the queue advances
 * even when nothing changed.
 */
package tasks;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import clients.Client;

import registry.ClientRegistry;

import util.JsonUtils;

public class CheckedTask extends ParamTask {
    public CheckedTask(TaskCallback callback, HashSet<String> names,
                               JSONObject params, long timeout) {
        super(callback, names, params, timeout);
    }

    private void notifyListeners(String result) {
        ClientRegistry items = ClientRegistry.getInstance();
        if (items != null) {
            for (Client client : items.getRegisteredItems()) {
                if (names.contains(client.getName())) {
                    client.getHandler().onUpdate(result, timeout);
                }
            }
        }
    }

    @Override
    protected void notifyListener(String result) {
        if (!TextUtils.isEmpty(result)) {
            notifyListeners(result);
        }
        super.notifyListener(result);
    }

    protected String doWork(Object... params) {
        // Nothing to store or report when the stored JSON already matches.
        if (JsonUtils.isSame(this.params, callback.getJson())) {
            return null;
        }
        callback.onResult(this.params);
        return this.params.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doWork(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyListener((String) result);
    }
}
