/*
 * Retrofit GET endpoints. Each takes the full or base-relative URL at call time, with relative
 * URLs resolved against ApiClient's api URL, and returns an AsyncCall.
 */
package app.api;

import java.util.ArrayList;
import ads.AdConfig2;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    AsyncCall<String> fetchText(@Url String url);

    @GET
    AsyncCall<AdConfig2> fetchInfo(@Url String url);

    @GET
    AsyncCall<ArrayList<Item>> fetchItems(@Url String url);

}
