/*
 * Sends one JSON POST through HttpURLConnection and reads the whole response body as UTF-8 text. A
 * non-200 status, an I/O error and a malformed URL all end in an empty string. A caller therefore
 * cannot tell a failed post from a 200 response with an empty body.
 */
package com.testin.agent.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    /**
     * Posts body to url with the action as a query parameter and returns the server's answer,
     * or an empty string when the post fails.
     */
    public static String post(String url, String body, String action, int timeOut) {
        HttpURLConnection connection = null;
        try {
            // The action is appended to the URL as given, without URL encoding.
            connection = (HttpURLConnection) new URL(url + "?action=" + action).openConnection();
            // The same timeout in milliseconds limits connecting and each read. A value of 0 means
            // no limit.
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 counts as failure, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // The body is read in 1 KB chunks. Decoding only after all bytes are collected keeps a
            // multi-byte UTF-8 character intact when it is split across two chunks.
            while ((len = in.read(buffer)) != -1) {
                answer.write(buffer, 0, len);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            // This runs on every path, including both early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
