/*
 * One default instance serves all callers. request builds an HttpURLConnection from a Request,
 * sends its headers and optional body, then calls one ResultCallback method on the worker thread.
 * UI callers must switch threads themselves. Threads come from a cached pool of daemon threads
 * that are created on demand and reused when idle.
 */
package cn.rongcloud.rtc.media.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests to the media server on a worker thread and answers there: onResponse with the
 * body of a 200 answer, onFailure with any other status, onError when no answer came.
 */
public class HttpClient {

    /** Connect timeout in ms for every request. */
    public static int CONNECT_TIME_OUT = 5000;
    /**
     * The read timeout in ms, applied while waiting for the response; it cannot be changed from
     * outside.
     */
    private static final int READ_TIME_OUT = 10000;

    private static final HttpClient defaultClient = new HttpClient();

    /**
     * Daemon threads do not keep the process alive. The cached pool has no upper limit on threads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "RongRTC-http");
        thread.setDaemon(true);
        return thread;
    });

    public static HttpClient getDefault() {
        return defaultClient;
    }

    public interface ResultCallback {
        void onResponse(String response);

        void onFailure(int errorCode);

        void onError(IOException exception);
    }

    public void request(final Request request, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                int status;
                String body;
                try {
                    connection = (HttpURLConnection) new URL(request.url()).openConnection();
                    // CONNECT_TIME_OUT is read when each request runs, so changing it affects only
                    // later requests.
                    connection.setConnectTimeout(CONNECT_TIME_OUT);
                    connection.setReadTimeout(READ_TIME_OUT);
                    connection.setRequestMethod(request.method());
                    for (Map.Entry<String, String> header : request.headers().entrySet()) {
                        // Headers with a null value are left out.
                        if (header.getValue() != null) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (request.body() != null) {
                        connection.setDoOutput(true);
                        // Set after the request's own headers, so it replaces any Content-Type
                        // given there.
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(request.body().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // getResponseCode sends the request and blocks until the status arrives.
                    status = connection.getResponseCode();
                    // Only a 200 answer has its body read. Any other status, including other 2xx
                    // codes, goes to onFailure without a body.
                    body = status == HttpURLConnection.HTTP_OK ? read(connection.getInputStream()) : null;
                } catch (IOException e) {
                    // Any I/O failure ends here: connecting, sending, a timeout or reading the
                    // body. The status callbacks are then skipped.
                    callback.onError(e);
                    return;
                } finally {
                    // Disconnect runs before any callback, so no callback runs while the
                    // connection is open.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (status == HttpURLConnection.HTTP_OK) {
                    callback.onResponse(body);
                } else {
                    callback.onFailure(status);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at end of stream. The bytes are collected first and
            // decoded as UTF-8 once, so multi-byte characters split across reads stay intact.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
