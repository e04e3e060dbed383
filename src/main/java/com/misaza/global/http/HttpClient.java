/*
 * Runs one HTTP exchange per Call.execute with HttpURLConnection, blocking the calling thread
 * until the body is read. The Builder fixes both time-outs for every call from this client.
 * newCall wraps a Request; execute opens the connection and sends the method. It turns 404 and
 * time-outs into exceptions and returns any other status with its body as UTF-8 text.
 */
package com.misaza.global.http;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;

/**
 * Sends a Request with HttpURLConnection, synchronously, on the caller's thread.
 */
public class HttpClient {
    private final int connectTimeout;
    private final int readTimeout;

    HttpClient(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    public Call newCall(Request request) {
        return new Call(request);
    }

    public class Call {
        private final Request request;

        Call(Request request) {
            this.request = request;
        }

        /**
         * Any answer but 404 comes back as a Response, whatever its status; 404 throws
         * FileNotFoundException, and a connect or read time-out TimeoutException.
         */
        public Response execute() throws IOException, TimeoutException {
            // A new connection is opened for each execute, and the finally block disconnects it
            // whatever the outcome.
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                // With HttpURLConnection, a value of 0 means wait without limit, which is what a
                // Builder left unset gives.
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setRequestMethod(request.getMethod());
                if ("POST".equals(request.getMethod())) {
                    // A POST is sent with an empty body: the output stream is opened and closed
                    // without writing to it.
                    connection.setDoOutput(true);
                    connection.getOutputStream().close();
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new FileNotFoundException(request.getUrl());
                }
                // Statuses below 400 are read from the input stream and the rest from the error
                // stream. A 500, for example, comes back as a Response whose body is the server's
                // error body.
                return new Response(code, read(code < 400 ? connection.getInputStream() : connection.getErrorStream()));
            } catch (SocketTimeoutException e) {
                throw new TimeoutException(e.getMessage());
            } finally {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null when there is no error body, and that reads as an empty
        // string.
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static class Builder {
        int connectTimeout;
        int readTimeout;

        public Builder connectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
