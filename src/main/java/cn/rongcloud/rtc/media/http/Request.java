/*
 * Built only through Builder: set the URL, optionally the method (GET by default), headers and a
 * body, then call build. HttpClient reads the four fields when it sends the request.
 */
package cn.rongcloud.rtc.media.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request to the media server: URL, method, headers and a text body.
 */
public class Request {

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final String body;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public String body() {
        return body;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        /**
         * Insertion order is kept, so headers are sent in the order they were added. Adding a name
         * again replaces its value, and HttpClient skips a null value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        /**
         * Null means no body is written. A non-null body is sent by HttpClient with a JSON content
         * type.
         */
        private String body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
