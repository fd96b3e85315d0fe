/*
 * Performs a plain GET and returns the body decoded as UTF-8. Any IOException becomes null, which
 * the download tasks test before parsing.
 */
package net.fenvomex.sainikkrepl.screen;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.fenvomex.sainikkrepl.net.HttpRequest;

public class HttpHandler {

    /**
     * Returns the body of a GET on the url, or null when the call fails.
     */
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // HttpURLConnection throws IOException here for status codes of 400 and above, so
            // those replies also return null.
            InputStream in = conn.getInputStream();
            String body = new String(HttpRequest.readStream(in), "UTF-8");
            in.close();
            return body;
        } catch (IOException e) {
            Log.e("HttpHandler", "IOException: " + e.getMessage());
            return null;
        }
    }
}
