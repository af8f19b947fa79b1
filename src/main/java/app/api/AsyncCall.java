/*
 * enqueue starts the request and reports its outcome to the given ApiCallback.
 */
package app.api;

public interface AsyncCall<T> {

    void enqueue(ApiCallback<T> callback);

}
