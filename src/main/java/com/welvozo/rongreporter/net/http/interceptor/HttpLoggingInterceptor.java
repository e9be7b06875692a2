/*
 * Sits in the OkHttp chain and writes two log records per call, one before proceeding and one
 * after the response arrives, both at colorLevel. The detail grows with the enum order NONE <
 * BASIC < HEADERS < BODY, which the compareTo checks rely on.
 */
package com.welvozo.rongreporter.net.http.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its answer to java.util.logging, as much as the print level asks for.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {NONE, BASIC, HEADERS, BODY}

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // NONE skips all formatting and passes the request straight on.
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder log = new StringBuilder("--> " + request.method() + " " + request.url());
        if (printLevel.compareTo(Level.HEADERS) >= 0) {
            log.append('\n').append(request.headers());
        }
        // A request body is copied into a buffer only when it is under 64 KiB; a body that reports
        // an unknown length of -1 also passes this test.
        if (printLevel == Level.BODY && request.body() != null && request.body().contentLength() < 64 * 1024) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log.append('\n').append(buffer.readUtf8());
        }
        logger.log(colorLevel, log.toString());
        Response response = chain.proceed(request);
        log = new StringBuilder("<-- " + response.code() + " " + response.request().url());
        if (printLevel.compareTo(Level.HEADERS) >= 0) {
            log.append('\n').append(response.headers());
        }
        if (printLevel == Level.BODY) {
            // peekBody reads at most 64 KiB into a copy, so the response body is still unread when
            // it reaches the caller.
            log.append('\n').append(response.peekBody(64 * 1024).string());
        }
        logger.log(colorLevel, log.toString());
        return response;
    }
}
