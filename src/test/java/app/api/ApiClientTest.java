/*
 * Tests ApiClient and its helpers against an OkHttp MockWebServer whose root becomes the client's
 * base URL before each test. A recording ApiCallback turns each callback into a string and marks
 * those that ran off the test thread. fetch queues one canned response, enqueues a call and pumps
 * the main looper until one more outcome arrives, so the ordered list pins how each status routes
 * to a callback. Further tests cover Gson body parsing, the IP client's User-Agent header, the 0/1
 * boolean adapter, and the TLS 1.1/1.2 restriction on sockets and on old SDK levels.
 */
package app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import com.google.gson.GsonBuilder;
import errors.ErrorResponse;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Written by callbacks, read by await and asserted at the end; since calls are awaited one at
     * a time, its order follows the order of the fetches.
     */
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void start() throws IOException {
        server.start();
        ApiClient.baseUrl = server.url("/").toString();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /** Records which ApiCallback method ran, and on which thread. */
    private <T> ApiCallback<T> recorder() {
        // Captured when the recorder is made, which is on the Robolectric test thread. A callback
        // on any other thread gets " off main" appended, so an expected string without that suffix
        // proves delivery on the main thread.
        Thread main = Thread.currentThread();
        return new ApiCallback<T>() {
            private void add(String what) {
                outcomes.add(what + (Thread.currentThread() == main ? "" : " off main"));
            }

            @Override
            public void onUnauthorized(Response<?> response) {
                add("unauthorized");
            }

            @Override
            public void onServerError(Response<?> response) {
                add("server error " + response.code());
            }

            @Override
            public void onClientError(Response<?> response, ErrorResponse errorResponse) {
                add("client error " + response.code() + " " + errorResponse.message);
            }

            @Override
            public void onNetworkError(IOException e) {
                add("network error");
            }

            @Override
            public void onFailure(Throwable t) {
                add("failure");
            }

            @Override
            public void onSuccess(Response<T> response) {
                add("success " + response.body());
            }
        };
    }

    private void await(int count) throws InterruptedException {
        // Up to 1000 rounds of 10 ms: idling the main looper lets callbacks posted there run, and
        // the sleep gives the network thread time to finish.
        for (int i = 0; i < 1000 && outcomes.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void fetch(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        ApiClient.getService().fetchText(server.url("/t").toString()).enqueue(recorder());
        // Waits for exactly one new outcome past the current count, so each call completes before
        // the next response is queued. This keeps MockWebServer's queue and the outcome order
        // aligned.
        await(outcomes.size() + 1);
    }

    @Test
    public void eachStatusReachesItsCallbackOnTheMainThread() throws Exception {
        fetch(new MockResponse().setBody("plain text"));
        fetch(new MockResponse().setResponseCode(401));
        fetch(new MockResponse().setResponseCode(404).setBody("{\"message\":\"no such list\"}"));
        // A 404 with a JSON message reaches onClientError with the parsed message. A 422 whose
        // body is not JSON still reaches onClientError, but with a null message rather than a
        // failure.
        fetch(new MockResponse().setResponseCode(422).setBody("not json"));
        fetch(new MockResponse().setResponseCode(503));
        // Per the expected list, 304 ends in onFailure, neither success nor any status callback.
        fetch(new MockResponse().setResponseCode(304));
        int closedPort;
        // Binding port 0 and closing the socket leaves a local port with nothing listening, so the
        // next call is refused and reaches onNetworkError.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiClient.getService().fetchText("http://127.0.0.1:" + closedPort + "/t").enqueue(recorder());
        await(outcomes.size() + 1);
        assertEquals(List.of("success plain text", "unauthorized", "client error 404 no such list",
                "client error 422 null", "server error 503", "failure", "network error"), outcomes);
        // takeRequest returns the first recorded request; its Accept header shows the service asks
        // for JSON.
        assertEquals("application/json", server.takeRequest().getHeader("Accept"));
    }

    @Test
    public void jsonBodiesGoThroughGsonAndBadJsonIsAFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"id\":1,\"name\":\"Paris\",\"url\":\"http://x/\"}]"));
        // The second body is an object where a list is expected, so Gson cannot parse it and the
        // recorder logs failure.
        server.enqueue(new MockResponse().setBody("{\"id\":1}"));
        // Only onSuccess adds anything here. A misrouted first response would leave outcomes
        // empty, await(1) would time out and the final assertion would fail.
        ApiClient.getService().fetchItems(server.url("/list").toString()).enqueue(new ApiCallbackAdapter<ArrayList<Item>>() {
            @Override
            public void onSuccess(Response<ArrayList<Item>> response) {
                Item item = response.body().get(0);
                outcomes.add(item.getName() + " " + item.getUrl());
            }
        });
        await(1);
        ApiClient.getService().fetchItems(server.url("/list").toString()).enqueue(recorder());
        await(2);
        assertEquals(List.of("Paris http://x/", "failure"), outcomes);
    }

    @Test
    public void ipApiClientSendsItsUserAgent() throws Exception {
        IpApiClient.baseUrl = server.url("/").toString();
        // Nulling the static service after changing baseUrl lets getService build a client aimed
        // at the mock server.
        ReflectionHelpers.setStaticField(IpApiClient.class, "service", null);
        server.enqueue(new MockResponse().setBody("{}"));
        // execute runs the call on this thread, so the request is already recorded when
        // takeRequest reads it.
        IpApiClient.getService().fetchIpInfo().execute();
        assertEquals("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.66 Safari/537.36",
                server.takeRequest().getHeader("User-Agent"));
    }

    @Test
    public void booleanIntAdapterMapsOneToTrue() {
        BooleanIntAdapter adapter = new BooleanIntAdapter();
        com.google.gson.Gson gson = new GsonBuilder().registerTypeAdapter(Boolean.class, adapter).create();
        // Only 1 reads as true: 2 gives false, and false is written back as 0.
        assertEquals(true, gson.fromJson("1", Boolean.class));
        assertEquals(false, gson.fromJson("2", Boolean.class));
        assertEquals("0", gson.toJson(false, Boolean.class));
    }

    @Test
    public void socketFactoriesAndOldPlatformsUseTls11And12Only() throws Exception {
        // This JDK disables TLS 1.1, so TLS 1.2 is what stays of the two.
        String[] expected = {"TLSv1.2"};
        try (ServerSocket listener = new ServerSocket(0)) {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            // Wraps the default SSL factory and connects to a local listener that never completes
            // a handshake; only the enabled protocol list on the returned socket is checked.
            Socket plain = new Tls12SocketFactory(context.getSocketFactory()).createSocket("127.0.0.1", listener.getLocalPort());
            assertArrayEquals(expected, ((SSLSocket) plain).getEnabledProtocols());
            plain.close();
        }
        // Forcing SDK_INT to 21 makes OkHttpTlsCompat apply its old-platform setup. As a result,
        // the built client's first connection spec lists TLS 1.1 and 1.2, and its socket factory
        // is a Tls12SocketFactory.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        OkHttpClient client = new OkHttpTlsCompat().configure(new OkHttpClient.Builder()).build();
        ConnectionSpec first = client.connectionSpecs().get(0);
        assertEquals(List.of(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2), first.tlsVersions());
        assertTrue(client.sslSocketFactory() instanceof Tls12SocketFactory);
    }

    /** An ApiCallback whose unused methods do nothing. */
    private abstract static class ApiCallbackAdapter<T> implements ApiCallback<T> {
        public void onUnauthorized(Response<?> response) { }
        public void onServerError(Response<?> response) { }
        public void onClientError(Response<?> response, ErrorResponse errorResponse) { }
        public void onNetworkError(IOException e) { }
        public void onFailure(Throwable t) { }
    }
}
