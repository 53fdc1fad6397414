package com.nordedex.messengerlitev2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;

/**
 * Answers every https connection of the test JVM with a set body, and keeps the last one with its
 * request headers, so no call leaves the machine. As on a real connection, the request counts as
 * sent (opened) only once the response is asked for.
 */
public final class FakeHttps extends HttpsURLConnection {
    public static volatile String body = "";
    public static volatile FakeHttps last;
    private static boolean installed;
    public volatile boolean opened;

    private FakeHttps(URL url) {
        super(url);
    }

    public static synchronized void install() {
        if (!installed) {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return last = new FakeHttps(url);
                }
            });
            installed = true;
        }
    }

    /** Waits until a request has been sent, on whatever thread made it. */
    public static FakeHttps awaitOpened() throws InterruptedException {
        for (int i = 0; i < 250 && (last == null || !last.opened); i++) {
            Thread.sleep(20);
        }
        return last;
    }

    @Override
    public void connect() {
    }

    @Override
    public InputStream getInputStream() {
        opened = true;
        return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public int getResponseCode() {
        opened = true;
        return HTTP_OK;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public String getCipherSuite() {
        return null;
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return null;
    }

    @Override
    public Certificate[] getServerCertificates() {
        return null;
    }
}
