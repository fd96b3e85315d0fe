/*
 * Static helpers that build Apache HttpClient instances and run blocking GET and POST requests,
 * returning the body as bytes or, from getRequestStream, as an open stream. Each request method
 * gets its client from getDefault, which picks an SSL-configured client for https URLs and a plain
 * one otherwise, then sets timeouts and headers and executes. Any status other than 200 becomes an
 * IOException whose message is the numeric code. The byte-returning methods read the whole body
 * with readStream and shut the connection manager down in finally, so every call uses a new client
 * and discards it.
 */
package net.fenvomex.sainikkrepl.net;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class HttpRequest {

    /**
     * Milliseconds, so 90000 is 90 seconds, used as both connect and read timeout by
     * getRequestBytesGoogle and getRequestStream; it is public and not final, so changing it
     * affects every later call of those two.
     */
    public static int TIMEOUT = 90000;

    static final HostnameVerifier BROWSER_COMPATIBLE_VERIFIER = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    };

    /**
     * Builds a client whose ThreadSafeClientConnManager lets one instance serve several threads,
     * with HTTP/1.1, UTF-8 content charset and ports 80 and 443 registered. Expect-continue is off
     * so POST bodies go out at once instead of waiting for a 100 Continue reply.
     */
    public static DefaultHttpClient getThreadSafeClient() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        params.setBooleanParameter("http.protocol.expect-continue", false);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
                params, registry);

        DefaultHttpClient ret = new DefaultHttpClient(manager, params);
        return ret;
    }

    /**
     * Copies the stream into memory in 2048-byte chunks until read returns -1 at end of stream; it
     * does not close the stream, so each caller does.
     */
    public static byte[] readStream(InputStream sIn) throws IOException {
        byte[] chunk = new byte[2048];
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        int read;
        while ((read = sIn.read(chunk)) > 0) {
            bOut.write(chunk, 0, read);
        }
        return bOut.toByteArray();
    }

    /**
     * Single-connection client whose https scheme uses the browser-compatible hostname verifier;
     * the cast holds because that verifier implements X509HostnameVerifier.
     */
    protected static HttpClient getDefaultSSL() {
        HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        DefaultHttpClient client = new DefaultHttpClient();

        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));
        PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
        registry.register(new Scheme("http", plainSocketFactory, 80));
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        DefaultHttpClient http = new DefaultHttpClient(mgr, client.getParams());
        // This also sets the process-wide default verifier for every later HttpsURLConnection, not
        // just this client.
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        return http;
    }

    protected static HttpClient getDefault(String url) {
        HttpClient client;
        if (url.toUpperCase().startsWith("HTTPS://")) {
            client = getDefaultSSL();
        } else {
            client = new DefaultHttpClient();
        }
        return client;
    }

    public static byte[] getRequestBytesLoged(Context ctx, String url, String params, String session_data) throws IOException {
        byte data[] = getRequestBytes(url, params, session_data);
        return data;
    }

    public static byte[] getRequestBytes(String url, String params, String session_data) throws IOException {
        byte res[];
        // A non-empty params string selects a POST through getRequestStream; null or empty selects
        // a GET through getPage, which sends no session cookie.
        if (params != null && params.length() != 0) {
            InputStream sIn = getRequestStream(url, params, session_data);
            try {
                res = readStream(sIn);
            } finally {
                sIn.close();
            }
        } else {
            res = getPage(url);
        }
        return res;
    }

    /**
     * Sends the file as the raw POST body with the session id as a JSESSIONID cookie. When
     * extra_name is given it becomes the Content-Type header and properties are ignored; otherwise
     * each properties entry becomes a header, and keys and values must be Strings or the casts
     * throw ClassCastException.
     */
    public static byte[] doPickUpload(String url, File img_file, String extra_name, String session_data, Hashtable properties) throws Exception {
        HttpClient client = getDefault(url);

        HttpPost httpPost = new HttpPost(url);
        if (session_data != null) {
            httpPost.setHeader("Cookie", "JSESSIONID=" + session_data);
        }
        String mime = "application/octet-stream";
        if (extra_name != null) {
            httpPost.setHeader("Content-Type", extra_name);
        } else if (properties != null) {
            for (Enumeration e = properties.keys(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                String value = (String) properties.get(key);
                httpPost.setHeader(key, value);
            }
        }

        // The entity is always typed application/octet-stream, but an explicit Content-Type header
        // set above is the one sent, since HttpClient adds the entity type only when no such
        // header is present.
        httpPost.setEntity(new FileEntity(img_file, mime));
        try {
            org.apache.http.HttpResponse response = client.execute(httpPost);
            int respCode = response.getStatusLine().getStatusCode();
            if (respCode != HttpStatus.SC_OK) {
                throw new IOException("" + respCode);
            }
            InputStream sIn = response.getEntity().getContent();
            byte res[] = readStream(sIn);
            sIn.close();
            return res;
        } finally {
            // Shutting down in finally closes the connection whether the request succeeded, got a
            // non-200 status or threw.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Unlike the other overload, session_data becomes the whole Cookie value with no JSESSIONID=
     * prefix, and is_id picks one MIME type used both as the header and as the entity type.
     */
    public static byte[] doPickUpload(String url, File img_file, boolean is_id, String session_data) throws Exception {
        HttpClient client = getDefault(url);
        HttpPost httpPost = new HttpPost(url);
        if (session_data != null) {
            httpPost.setHeader("Cookie", session_data);
        }
        String mime;
        if (is_id) {
            mime = "application/img:idproof-default";
        } else {
            mime = "application/img-default";
        }
        httpPost.setHeader("Content-Type", mime);
        httpPost.setEntity(new FileEntity(img_file, mime));
        try {
            org.apache.http.HttpResponse response = client.execute(httpPost);
            int respCode = response.getStatusLine().getStatusCode();
            if (respCode != HttpStatus.SC_OK) {
                throw new IOException("" + respCode);
            }
            InputStream sIn = response.getEntity().getContent();
            byte res[] = readStream(sIn);
            sIn.close();
            return res;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * GET with fixed 30-second connect and read timeouts, independent of TIMEOUT; the URL and
     * current time in milliseconds are logged before sending.
     */
    public static byte[] getPage(String url) throws IOException {
        Log.d("HttpRequest", "REQUEST===" + url + "=====Current time : -" + System.currentTimeMillis());
        HttpClient client = getDefault(url);
        HttpParams http_params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(http_params, 30000);
        HttpConnectionParams.setSoTimeout(http_params, 30000);
        HttpGet httpGet = new HttpGet(url);
        try {
            org.apache.http.HttpResponse response = client.execute(httpGet);
            int respCode = response.getStatusLine().getStatusCode();
            if (respCode != HttpStatus.SC_OK) {
                throw new IOException("" + respCode);
            }
            InputStream sIn = response.getEntity().getContent();
            byte res[] = readStream(sIn);
            sIn.close();
            return res;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * POSTs the pairs as a URL-encoded form body, with no cookie and TIMEOUT for both timeouts.
     */
    public static byte[] getRequestBytesGoogle(String url, List<NameValuePair> nameValuePair) throws IOException {
        byte res[];

        HttpClient client = getDefault(url);
        HttpParams http_params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(http_params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(http_params, TIMEOUT);

        HttpPost httpPost = new HttpPost(url);

        httpPost.setEntity( new UrlEncodedFormEntity(nameValuePair) );

        try {
            org.apache.http.HttpResponse response = client.execute(httpPost);
            int respCode = response.getStatusLine().getStatusCode();
            if (respCode != HttpStatus.SC_OK) {
                throw new IOException("" + respCode);
            }
            InputStream sIn = response.getEntity().getContent();
            res = readStream(sIn);
            sIn.close();
            return res;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Sends params as the literal POST body, so it must already be URL-encoded, and returns the
     * live response stream. The caller owns and must close that stream; the connection manager is
     * shut down here only when the status is not 200.
     */
    public static InputStream getRequestStream(String url, String params, String session_data) throws IOException {

        InputStream res;

        HttpClient client = getDefault(url);
        HttpParams http_params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(http_params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(http_params, TIMEOUT);

        HttpPost httpPost = new HttpPost(url);
        // An empty session string counts as absent, so no cookie header is sent for it.
        if (session_data != null && session_data.length() > 0) {
            httpPost.setHeader("Cookie", "JSESSIONID=" + session_data);
        }
        String mime = "application/x-www-form-urlencoded";
        httpPost.setHeader("Content-Type", mime);
        httpPost.setEntity(new StringEntity(params));
        org.apache.http.HttpResponse response = client.execute(httpPost);
        int respCode = response.getStatusLine().getStatusCode();
        if (respCode != HttpStatus.SC_OK) {
            client.getConnectionManager().shutdown();
            throw new IOException("" + respCode);
        }
        res = response.getEntity().getContent();
        return res;
    }

    /**
     * Inner, non-static class whose two overrides only call the parent, so it behaves exactly like
     * DefaultRedirectHandler.
     */
    class RedirectHandlerEx extends DefaultRedirectHandler {

        @Override
        public boolean isRedirectRequested(org.apache.http.HttpResponse response, HttpContext context) {
            return super.isRedirectRequested(response, context);
        }

        @Override
        public URI getLocationURI(org.apache.http.HttpResponse response, HttpContext context) throws ProtocolException {
            return super.getLocationURI(response, context);
        }
    }

}
