// Stand-in for the maker's navigation engine HTTP feature (not served): sends the engine's requests with
// HttpURLConnection (method 0 GET, otherwise POST with the body).
package com.brilabex.aura.feature.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LowHttpFeature {

    private final Map<Integer, HttpURLConnection> mRunning = new ConcurrentHashMap<>();

    public LowHttpFeature() {
    }

    public HttpResponse sendRequest(HttpRequestHelper helper) {
        int id = helper.getId();
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            for (HttpRequestHelper.Variable v : helper.getVariables()) {
                query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(v.name, "UTF-8"))
                        .append('=').append(URLEncoder.encode(v.value, "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(helper.getHost() + helper.getScript() + query).openConnection();
            mRunning.put(id, connection);
            for (HttpRequestHelper.Variable v : helper.getHeaderVariables()) {
                connection.setRequestProperty(v.name, v.value);
            }
            String body = helper.getBody();
            if (helper.getMethod() != 0) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = stream.read(buffer)) > 0) {
                        data.write(buffer, 0, n);
                    }
                }
            }
            return new HttpResponse(id, code, data.toByteArray());
        } catch (IOException e) {
            return new HttpResponse(id, -1, new byte[0]);
        } finally {
            mRunning.remove(id);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void cancelRequest(int id) {
        HttpURLConnection connection = mRunning.remove(id);
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void cancelAllRequests() {
        for (Integer id : mRunning.keySet()) {
            cancelRequest(id);
        }
    }

    public void shutdown() {
        cancelAllRequests();
    }
}
