/*
 * Delivers its JSON parameters as text to named clients. doInBackground turns the params into a
 * string. onPostExecute hands that string, with the timeout, to the onBroadcast of every
 * registered client whose name is in names, then calls the base notifyListener so a waiting queue
 * moves on.
 */
package tasks;

import java.util.HashSet;

import org.json.JSONObject;

import clients.Client;

import registry.ClientRegistry;

public class BroadcastTask extends ParamTask {
    public BroadcastTask(TaskCallback callback, HashSet<String> names,
                               JSONObject params, long timeout) {
        super(callback, names, params, timeout);
    }

    private void notifyListeners(String result) {
        ClientRegistry items = ClientRegistry.getInstance();
        if (items != null) {
            for (Client client : items.getRegisteredItems()) {
                if (names.contains(client.getName())) {
                    client.getHandler().onBroadcast(result, timeout);
                }
            }
        }
    }

    @Override
    protected void notifyListener(String result) {
        notifyListeners(result);
        super.notifyListener(result);
    }

    protected String doWork(Object... params) {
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
