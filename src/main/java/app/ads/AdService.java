/*
 * One GET for the ad config; the @Url argument is resolved against the client's base URL.
 */
package app.ads;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface AdService
{
    @GET
    Call<AdResponse> loadConfig(@Url String url);
}
