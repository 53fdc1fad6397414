/*
 * Sends an HTTP or HTTPS POST with an optional JSON body encoded as UTF-8 and passes the response
 * text or an error message to a HttpManager.NetworkResponse callback. post runs the request on a
 * new thread when called from the main looper and directly on the caller's thread otherwise. The
 * private request method opens the connection, writes the body, reads the response code and then
 * the body, and always disconnects in finally.
 */
package com.cyratra.android.global_components.network.http;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

class HttpPost {
    void post(final String url, final JSONObject jsonBody, final HttpManager.NetworkResponse networkResponse) {
        // The same looper test as the GET path, so the blocking write and read never run on the UI
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) { // Current Thread is Main Thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    httpPostRequest(url, jsonBody, networkResponse);
                }
            }).start();
        } else{ // Current Thread is Worker Thread.
            httpPostRequest(url, jsonBody, networkResponse);
        }
    }

    @SuppressWarnings("ThrowFromFinallyBlock")
    private void httpPostRequest(String url, JSONObject jsonBody, HttpManager.NetworkResponse networkResponse) {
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
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            // Output must be enabled before getOutputStream is called below, or opening the stream
            // fails.
            httpURLConnection.setDoOutput(true);

            // JSONObject.length() counts keys, so a null or key-less object writes no body, but
            // the request is still sent as POST.
            if ((jsonBody != null) && (jsonBody.length() > 0)) {
                final DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                // The body goes out as UTF-8.
                dataOutputStream.write(jsonBody.toString().getBytes("UTF-8"));
                dataOutputStream.flush();
                dataOutputStream.close();
            }
            // The body has to be written and closed before this call, because reading the response
            // code completes the request.
            switch (httpURLConnection.getResponseCode()) {
                case HttpURLConnection.HTTP_CREATED:
                case HttpURLConnection.HTTP_OK:
                    bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each line gets "\n" appended again, so the delivered text always ends with a
                    // newline when the body is not empty.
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
        } catch (NullPointerException e) {
            if (networkResponse != null) {
                networkResponse.onError("NullPointerException: " + e.getLocalizedMessage());
            }
        } catch (IOException e) {
            if (networkResponse != null) {
                networkResponse.onError("IOException: " + e.getLocalizedMessage());
            }
        } finally {
            // Disconnect runs on success, on error and after the early return for a bad scheme.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
