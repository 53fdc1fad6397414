/*
 * Drives HttpManager against a local HTTP server, started before and stopped after each test, and
 * checks what reaches its callback. The server answers /ok with 200, /echo with 201 and the
 * request body echoed back, and every other path with 404. It records the body it handled in a
 * shared field. Each callback outcome is turned into a string and awaited, so the tests check
 * success bodies, error messages and UTF-8 request encoding as plain synchronous asserts.
 */
package com.cyratra.android.global_components.network.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String received;
    private final HttpManager http = new HttpManager();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the bound address once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths other than /echo get the fixed body with a CR LF in it, which the tests expect
            // back as a\nb\n.
            byte[] body = path.equals("/echo") ? exchange.getRequestBody().readAllBytes() : "a\r\nb".getBytes();
            received = new String(body, StandardCharsets.UTF_8);
            int code = path.equals("/ok") ? 200 : path.equals("/echo") ? 201 : 404;
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The outcome that reaches the callback: "ok:" with the body or "error:" with the message. */
    private static String outcome(Consumer<HttpManager.NetworkResponse> request) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        request.accept(new HttpManager.NetworkResponse() {
            @Override
            public void onResponse(String response) {
                result.complete("ok:" + response);
            }

            @Override
            public void onError(String error) {
                result.complete("error:" + error);
            }
        });
        // The ten-second bound turns a callback that never fires into a timeout failure rather
        // than a hung test.
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void getAndPostHandTheBodyOnOn200And201() throws Exception {
        // The CR LF body arrives as a\nb\n, so the response is read line by line with each line
        // ending in \n.
        assertEquals("ok:a\nb\n", outcome(r -> http.get(base + "/ok", r)));
        assertEquals("ok:{\"k\":\"v\"}\n", outcome(r -> {
            try {
                // JSONObject.put declares a checked exception that a Consumer cannot throw, so it
                // is wrapped.
                http.post(base + "/echo", new JSONObject().put("k", "v"), r);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
    }

    @Test
    public void aPlainAddressNamingASecureOneInItsQueryIsFetchedPlainAndTextGoesOutAsUtf8() throws Exception {
        assertEquals("ok:a\nb\n", outcome(r -> http.get(base + "/ok?next=https://other.example/", r)));
        // The callback result is ignored here; only the bytes the server received matter.
        outcome(r -> {
            try {
                http.post(base + "/echo?next=https://other.example/", new JSONObject().put("k", "caf\u00e9 \u4e2d"), r);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The server decodes what it received as UTF-8, so é and the CJK character match only if
        // the request was sent as UTF-8.
        assertEquals("{\"k\":\"caf\u00e9 \u4e2d\"}", received);
    }

    @Test
    public void otherCodesAndUrlsWithoutSchemeReachOnError() throws Exception {
        assertEquals("error:Invalid response code: 404", outcome(r -> http.get(base + "/missing", r)));
        // A null POST body is accepted, and the 404 still arrives through onError.
        assertEquals("error:Invalid response code: 404", outcome(r -> http.post(base + "/missing", null, r)));
        // A URL without a scheme is reported through onError, not thrown.
        assertEquals("error:url must begin with http:// or https://", outcome(r -> http.get("127.0.0.1/ok", r)));
        assertEquals("error:url must begin with http:// or https://", outcome(r -> http.post("127.0.0.1/ok", null, r)));
    }
}
