/*
 * Wraps an OkHttp request body, passing its type and length through unchanged. While the body is
 * written, it counts the bytes that pass through and posts the percent sent to the UploadCallback
 * on the main thread.
 */
package com.welvozo.rongreporter.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends the wrapped body and reports the percent sent to the callback on the main thread, each
 * time it changes.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody body;
    private final UploadCallback<?> callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(RequestBody body, UploadCallback<?> callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // With an unknown (-1) or zero length, every write reports 100.
        long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long sent;
            // The counters belong to the sink made on each call, so a repeated writeTo starts
            // again from 0. reported starts at -1, so the first write always posts.
            int reported = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                sent += byteCount;
                // Example: total 2000 and sent 500 give 25. A post happens only when this integer
                // changes.
                int percent = total > 0 ? (int) (sent * 100 / total) : 100;
                if (percent != reported) {
                    reported = percent;
                    mainHandler.post(() -> {
                        // This is checked when the post runs, so progress queued before cancelReq
                        // is dropped.
                        if (!callback.isCancelled()) {
                            callback.onProgress(percent);
                        }
                    });
                }
            }
        });
        body.writeTo(counting);
        // The buffer may still hold bytes, and flushing pushes them into the counting sink;
        // without it the tail would be neither counted nor sent.
        counting.flush();
    }
}
