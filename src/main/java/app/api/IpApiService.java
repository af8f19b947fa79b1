/*
 * A single GET to "json" relative to IpApiClient's base URL, decoded into IpInfo by Gson.
 */
package app.api;

import models.IpInfo;
import retrofit2.Call;
import retrofit2.http.GET;

public interface IpApiService {

    @GET("json")
    Call<IpInfo> fetchIpInfo();

}
