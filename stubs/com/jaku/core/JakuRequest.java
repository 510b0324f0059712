// Stand-in for the jaku Roku ECP client library's request runner (not served by any registry): send() makes the
// Roku External Control Protocol call over plain HTTP (HttpURLConnection) on the calling thread and returns the
// response body, or what the parser makes of it. A status other than 2xx throws IOException.

package com.jaku.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JakuRequest {
    private final JakuRequestData requestData;
    private final JakuParser parser;

    public JakuRequest(JakuRequestData requestData, JakuParser parser) {
        this.requestData = requestData;
        this.parser = parser;
    }

    public Object send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestData.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod(requestData.getMethod());
            if ("POST".equals(requestData.getMethod())) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(0);
                connection.getOutputStream().close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("ECP " + requestData.getUrl() + ": HTTP " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            return parser == null ? body : parser.parse(body);
        } finally {
            connection.disconnect();
        }
    }
}
