package com.welnonia.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a token's queued events to the report server in one POST, in the background.
 */
public class EventReporter {
    private static ExecutorService executor;

    public interface ReportCallback {
        void onSuccess(CopyOnWriteArrayList<ConcurrentHashMap<String, String>> reportData);

        void onFailed(CopyOnWriteArrayList<ConcurrentHashMap<String, String>> reportData);
    }

    public static synchronized void init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * The list is taken over: it is emptied here, and handed back to the callback either way.
     */
    public static void report(String token, CopyOnWriteArrayList<ConcurrentHashMap<String, String>> events, final ReportCallback callback) {
        init();
        final CopyOnWriteArrayList<ConcurrentHashMap<String, String>> batch = new CopyOnWriteArrayList<>(events);
        events.clear();
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                JSONArray body = new JSONArray();
                for (Map<String, String> event : batch) {
                    body.put(new JSONObject(event));
                }
                connection = ConnectionFactory.openConnection(new URL("https://report.example:9190/log/biz"));
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(4000);
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(batch);
                } else {
                    callback.onFailed(batch);
                }
            } catch (Exception e) {
                callback.onFailed(batch);
            } finally {
                if (connection != null) connection.disconnect();
            }
        });
    }
}
