/*
 * ExecutorCallbackCall reports each finished request through one of these methods, chosen by
 * status code or by the kind of failure.
 */
package app.api;

import errors.ErrorResponse;
import java.io.IOException;
import retrofit2.Response;

public interface ApiCallback<T> {

    void onUnauthorized(Response<?> response);

    void onServerError(Response<?> response);

    void onClientError(Response<?> response, ErrorResponse errorResponse);

    void onNetworkError(IOException e);

    void onFailure(Throwable t);

    void onSuccess(Response<T> response);

}
