/*
 * Lazily builds one shared IpApiService for the service at baseUrl, following the same steps as
 * ApiClient with three differences. baseUrl itself is Retrofit's base, a fixed browser User-Agent
 * header is added, and only the Gson converter is registered. Because IpApiService returns a plain
 * Call, CallAdapterFactory declines it and Retrofit's default adapter serves the request.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import logging.AppLogger;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IpApiClient {

    /**
     * Read only on the first getService call, so later changes have no effect. It must end with
     * '/', because Retrofit rejects a base URL whose path does not.
     */
    public static String baseUrl = "http://ip-api.com/";

    private static IpApiService service;

    public static IpApiService getService() {
        if (service == null) {
            BooleanIntAdapter booleanAdapter = createBooleanAdapter();
            Gson gson = createGson(booleanAdapter);
            GsonConverterFactory converterFactory = createGsonConverterFactory(gson);
            HttpLoggingInterceptor loggingInterceptor = createLoggingInterceptor();
            OkHttpClient okHttpClient = createOkHttpClient(loggingInterceptor);
            Retrofit retrofit = createRetrofit(converterFactory, okHttpClient);
            service = createService(retrofit);
        }
        return service;
    }

    /**
     * Replaces any User-Agent value with a fixed browser string before passing the request on.
     */
    private static Response addUserAgent(Interceptor.Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.66 Safari/537.36")
            .build();
        return chain.proceed(request);
    }

    private static IpApiService createService(Retrofit retrofit) {
        return retrofit.create(IpApiService.class);
    }

    private static BooleanIntAdapter createBooleanAdapter() {
        return new BooleanIntAdapter();
    }

    // The adapter is not registered with the builder.
    private static Gson createGson(BooleanIntAdapter booleanAdapter) {
        return new GsonBuilder()
            .create();
    }

    private static GsonConverterFactory createGsonConverterFactory(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        // BODY level logs the headers and full bodies of both requests and responses.
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                AppLogger.print("OkHttp: ");
                AppLogger.info(message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    private static OkHttpClient createOkHttpClient(HttpLoggingInterceptor loggingInterceptor) {
        // Interceptors run in the order added: the logger first, then the JSON headers, then the
        // User-Agent, so logged requests show none of those headers.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request.Builder requestBuilder = original.newBuilder();
                    requestBuilder.header("Content-Type", "application/json");
                    requestBuilder.header("Accept", "application/json");
                    Request request = requestBuilder.build();
                    // proceed passes the rebuilt copy down the chain; the original request object
                    // is left unchanged.
                    return chain.proceed(request);
                }
            })
            .addInterceptor(IpApiClient::addUserAgent);
        // OkHttpTlsCompat applies its settings to the builder before the client is built.
        return new OkHttpTlsCompat().configure(builder).build();
    }

    private static Retrofit createRetrofit(GsonConverterFactory converterFactory, OkHttpClient okHttpClient) {
        // With no String converter, the Gson factory handles every response type.
        return new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(new CallAdapterFactory())
            .addConverterFactory(converterFactory)
            .client(okHttpClient)
            .build();
    }

}
