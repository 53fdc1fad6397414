package com.cyratra.android.global_components.network.http;

import org.json.JSONObject;

/**
 * Entry point for GET and POST requests; see HttpGet and HttpPost for the threading rule.
 */
public class HttpManager {

    public interface NetworkResponse {
        void onResponse(String response);

        void onError(String error);
    }

    public void get(String url, NetworkResponse response) {
        new HttpGet().get(url, response);
    }

    public void post(String url, JSONObject jsonBody, NetworkResponse response) {
        new HttpPost().post(url, jsonBody, response);
    }
}
