package app.ads;

import static org.junit.Assert.assertEquals;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdApiClientTest {

    @Test
    public void fetchesTheAdResponseFromTheGivenUrl() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"versions\":[{\"versionCode\":9,\"isForced\":1,\"link\":\"l\"}],"
                    + "\"dialogAd\":[{\"id\":3,\"title\":\"t\"}],\"bannerAd\":[{\"image\":\"i.png\",\"type\":2}]}"));
            AdResponse response = new AdApiClient().getService(server.url("/").toString())
                    .loadConfig("promos.json").execute().body();
            assertEquals(Integer.valueOf(9), response.getVersions().get(0).getVersionCode());
            assertEquals(Integer.valueOf(1), response.getVersions().get(0).getIsForced());
            assertEquals("t", response.getDialogAds().get(0).getTitle());
            assertEquals(2, response.getBannerAds().get(0).getType());
            assertEquals("/promos.json", server.takeRequest().getPath());
        }
    }
}
