/*
 * Adapts a Retrofit Call to AsyncCall. enqueue runs the request asynchronously, then, on the
 * callback executor, sorts the outcome into one ApiCallback method by status code or failure type
 * and logs each case. For client errors the error body is also parsed into an ErrorResponse.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import errors.ErrorResponse;
import java.io.IOException;
import java.util.concurrent.Executor;
import logging.AppLogger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ExecutorCallbackCall<T> implements AsyncCall<T> {

    private final Call<T> call;
    private final Executor callbackExecutor;

    ExecutorCallbackCall(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public void enqueue(final ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {

            @Override
            public void onResponse(Call<T> apiCall, final Response<T> response) {
                // The callback is handed to the executor rather than run on the thread that
                // delivered the response.
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = response.code();
                        // Branch order matters: 401 is tested before the general 4xx range, so it
                        // reaches onUnauthorized instead of onClientError. For example, 204 goes
                        // to onSuccess, 404 to onClientError, 503 to onServerError, and 101 or 302
                        // to onFailure.
                        if (code >= 200 && code < 300) {
                            AppLogger.debug("SUCCESS! " + response.body());
                            callback.onSuccess(response);
                        } else if (code == 401) {
                            AppLogger.debug("UNAUTHENTICATED");
                            callback.onUnauthorized(response);
                        } else if (code >= 400 && code < 500) {
                            ErrorResponse error;
                            Gson gson = new GsonBuilder().create();
                            try {
                                // If the error body is missing or not JSON, or is empty so Gson
                                // returns null and reading message throws, the catch supplies an
                                // empty ErrorResponse, so onClientError never receives null.
                                error = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                                AppLogger.debug("CLIENT ERROR " + response.code() + " " + error.message);
                            } catch (Exception e) {
                                e.printStackTrace();
                                error = new ErrorResponse();
                                AppLogger.debug("CLIENT ERROR " + response.code() + " " + e.getMessage());
                            }
                            callback.onClientError(response, error);
                        } else if (code >= 500 && code < 600) {
                            AppLogger.debug("SERVER ERROR " + response.code() + " " + response.message());
                            callback.onServerError(response);
                        } else {
                            RuntimeException ex = new RuntimeException("Unexpected response " + response);
                            AppLogger.error("FATAL ERROR " + ex.getMessage());
                            callback.onFailure(ex);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> apiCall, final Throwable t) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // IOExceptions such as timeouts or refused connections go to
                        // onNetworkError. Anything else, such as a body conversion error, goes to
                        // onFailure.
                        if (t instanceof IOException) {
                            AppLogger.error("NETWORK ERROR1 " + t.getMessage());
                            t.printStackTrace();
                            callback.onNetworkError((IOException) t);
                        } else {
                            AppLogger.error("FATAL ERROR1 " + t.getMessage());
                            t.printStackTrace();
                            callback.onFailure(t);
                        }
                    }
                });
            }

        });
    }

    @Override
    public AsyncCall<T> clone() {
        // Clones the underlying Call so the copy can be enqueued again, since a Retrofit Call may
        // only be executed once.
        return new ExecutorCallbackCall<>(call.clone(), callbackExecutor);
    }
}
