/*
 * Lazily builds one shared ApiService from the static baseUrl. getService derives the api and
 * storage URLs, then wires Gson, an OkHttp client (logging, JSON headers, passed through
 * OkHttpTlsCompat) and a Retrofit instance using the project's call adapter and converters. Set
 * baseUrl before the first getService call: afterwards the cached service is returned as is, and
 * neither derived URL is recomputed.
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

public class ApiClient {

    public static String baseUrl = "https://google.com/";
    private static String apiUrl = "";
    /**
     * Stays empty until the first getService call fills it in.
     */
    public static String storageUrl = "";

    private static ApiService service;

    public static ApiService getService() {
        if (service == null) {
            storageUrl = baseUrl + "storage/";
            apiUrl = baseUrl + "api/";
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

    private static ApiService createService(Retrofit retrofit) {
        // Retrofit builds a proxy whose methods return AsyncCall by way of CallAdapterFactory.
        return retrofit.create(ApiService.class);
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
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                AppLogger.print("OkHttp: ");
                AppLogger.info(message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    private static OkHttpClient createOkHttpClient(HttpLoggingInterceptor loggingInterceptor) {
        // Interceptors run in the order added, so the logger sees each request before the
        // Content-Type and Accept headers below are set.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request.Builder requestBuilder = original.newBuilder();
                    // header() replaces any existing value of that name rather than adding a
                    // second one.
                    requestBuilder.header("Content-Type", "application/json");
                    requestBuilder.header("Accept", "application/json");
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
        // The builder passes through OkHttpTlsCompat before build, so its settings apply on
        // top of the ones above.
        return new OkHttpTlsCompat().configure(builder).build();
    }

    private static Retrofit createRetrofit(GsonConverterFactory converterFactory, OkHttpClient okHttpClient) {
        // Converters are tried in order. The String converter must come before Gson, because the
        // Gson factory accepts every type and would otherwise try to parse plain-text bodies as
        // JSON.
        return new Retrofit.Builder()
            .baseUrl(apiUrl)
            .addCallAdapterFactory(new CallAdapterFactory())
            .addConverterFactory(new StringConverterFactory())
            .addConverterFactory(converterFactory)
            .client(okHttpClient)
            .build();
    }

}
