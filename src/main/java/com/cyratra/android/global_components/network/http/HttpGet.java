/*
 * Performs an HTTP or HTTPS GET that asks for JSON and hands either the whole body or an error
 * text to a HttpManager.NetworkResponse callback. get chooses the thread: called on the main
 * looper it starts a new thread, otherwise it runs the request on the caller's own thread, so the
 * callback never runs on the main thread. Each call opens and disconnects its own connection, and
 * no state is kept between calls.
 */
package com.cyratra.android.global_components.network.http;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class HttpGet {
    void get(final String url, final HttpManager.NetworkResponse networkResponse) {
        // Comparing the current looper with the main looper keeps the blocking connect and read
        // off the UI thread, and avoids starting an extra thread when the caller is already a
        // worker.
        if (Looper.myLooper() == Looper.getMainLooper()) { // Current Thread is Main Thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    httpGetRequest(url, networkResponse);
                }
            }).start();
        } else{ // Current Thread is Worker Thread.
            httpGetRequest(url, networkResponse);
        }
    }

    @SuppressWarnings("ThrowFromFinallyBlock")
    private void httpGetRequest(String url, HttpManager.NetworkResponse networkResponse) {
        // Stays null until a scheme matches, so the finally block disconnects only a connection
        // that was actually opened.
        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader;
        String readLine;
        try {
            if (url.startsWith("https://")) {
                httpURLConnection = (HttpsURLConnection) new URL(url).openConnection();
            } else if (url.startsWith("http://")) {
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            } else {
                if (networkResponse != null) {
                    networkResponse.onError("url must begin with http:// or https://");
                }
                return;
            }
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            // Only the connect phase is limited, to 5000 ms.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.connect();
            // 201 and 200 both fall through to reading the body; any other code, including other
            // 2xx codes such as 204, is reported through onError with the numeric code.
            switch (httpURLConnection.getResponseCode()) {
                case HttpURLConnection.HTTP_CREATED:
                case HttpURLConnection.HTTP_OK:
                    bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    // readLine drops line terminators and each line gets "\n" back, so "a\r\nb" is
                    // delivered as "a\nb\n".
                    while ((readLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(readLine).append("\n");
                    }
                    bufferedReader.close();
                    if (networkResponse != null) {
                        networkResponse.onResponse(stringBuilder.toString());
                    }
                    break;
                default:
                    if (networkResponse != null) {
                        networkResponse.onError("Invalid response code: " + httpURLConnection.getResponseCode());
                    }
            }
        } catch (MalformedURLException e) {
            if (networkResponse != null) {
                networkResponse.onError("MalformedURLException: " + e.getLocalizedMessage());
            }
        } catch (IOException e) {
            if (networkResponse != null) {
                networkResponse.onError("IOException: " + e.getLocalizedMessage());
            }
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
