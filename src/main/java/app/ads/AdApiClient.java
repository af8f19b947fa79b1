/*
 * Builds and caches a Retrofit AdService. Its HTTP client logs full request and response bodies,
 * waits up to 60 seconds to connect or read, and sets JSON Content-Type and Accept headers on
 * every request. The client is then passed through OkHttpTlsCompat before it is built. Responses
 * are parsed with a lenient Gson, so loosely formed JSON is still accepted.
 */
package app.ads;

import app.api.OkHttpTlsCompat;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdApiClient
{
    public String baseUrl = "";
    public AdService service;

    public AdService getService(String baseUrl)
    {
        // Only the first call builds the service; later calls return the cached instance and
        // ignore their baseUrl argument.
        if (this.service == null)
        {
            this.baseUrl = baseUrl;

            GsonConverterFactory converterFactory = GsonConverterFactory.create(new GsonBuilder()
                    .setLenient()
                    .create());

            OkHttpClient client = createClient(new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).setLevel(HttpLoggingInterceptor.Level.BODY));
            // Retrofit rejects a base URL that is empty or does not end in a slash; if build
            // throws here, service stays null and the next call tries again.
            this.service = new Retrofit.Builder()
                    .baseUrl(this.baseUrl)
                    .addConverterFactory(converterFactory)
                    .client(client)
                    .build()
                    .create(AdService.class);
        }

        return this.service;
    }

    public final OkHttpClient createClient(HttpLoggingInterceptor loggingInterceptor)
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(chain -> {
                    Request.Builder requestBuilder = chain.request().newBuilder()
                            .header("Content-Type", "application/json")
                            .header("Accept", "application/json");

                    return chain.proceed(requestBuilder.build());
                });

        // OkHttpTlsCompat gets the builder after the timeouts and interceptors are set, and
        // before the client is built.
        return new OkHttpTlsCompat().configure(builder).build();
    }
}
