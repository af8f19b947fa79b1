/*
 * Lets Retrofit service methods return AsyncCall. The factory claims only AsyncCall return types
 * and extracts their response type for the converters. It then wraps each Retrofit Call in an
 * ExecutorCallbackCall bound to Retrofit's callback executor.
 */
package app.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class CallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {

        // Returning null lets Retrofit try its other adapter factories, such as the built-in one
        // for Call, which is how IpApiService's plain Call method is still served.
        if (CallAdapter.Factory.getRawType(type) != AsyncCall.class) {
            return null;
        }
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException(
                "AsyncCall must have generic type (e.g., AsyncCall<ResponseBody>)");
        }
        // For AsyncCall<ArrayList<Item>> this is ArrayList<Item>, the type the converters must
        // produce. A wildcard argument yields its upper bound.
        Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) type);

        Executor executor = retrofit.callbackExecutor();
        return new AsyncCallAdapter<>(responseType, executor);

    }

    private static final class AsyncCallAdapter<R> implements CallAdapter<R, AsyncCall<R>> {
        private final Type type;
        private final Executor callbackExecutor;

        AsyncCallAdapter(Type type, Executor callbackExecutor) {
            this.type = type;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public Type responseType() {
            return type;
        }

        @Override
        public AsyncCall<R> adapt(Call<R> call) {
            return new ExecutorCallbackCall<>(call, callbackExecutor);
        }
    }

}
