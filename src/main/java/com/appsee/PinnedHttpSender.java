/*
 * Sends JSON or multipart bodies by HTTP POST with the Apache HttpClient and parses the JSON
 * reply. sendJson and sendMultipart build an entity and its content header, then call post. post
 * creates a fresh client from createHttpClient and applies the timeout, headers, shared cookie
 * store and optional pin check. It then executes the request and shuts the connection manager
 * down. currentRequest records the request in flight under _lockObject, so execute can abort it
 * from another thread. verifyPins compares certificate public-key prefixes against pinnedHashes.
 */
package com.appsee;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

class PinnedHttpSender extends ApiClient {
    /**
     * Built on the first createHttpClient call and shared by every client afterwards. It has one
     * plain scheme on port 80 and one TLS scheme on port 443.
     */
    private static SchemeRegistry schemeRegistry;
    /**
     * Guards currentRequest together with connection shutdown, so an abort and the cleanup after a
     * request cannot interleave.
     */
    private static final Object _lockObject;
    /**
     * Volatile, so a read outside the lock still sees the latest write. It is null whenever no
     * request is running.
     */
    volatile HttpRequestBase currentRequest;
    /**
     * One store per sender, set on each new client, so cookies carry across posts even though each
     * post builds a new DefaultHttpClient.
     */
    private BasicCookieStore cookieStore;
    
    private JSONObject post(final String url, final HashMap<String, String> headers, final HttpEntity entity, final int timeout) throws Exception {
        final DefaultHttpClient defaultHttpClient = createHttpClient();
        final HttpParams parameters = defaultHttpClient.getParams();
        // The same value, in milliseconds, limits both connecting and waiting for data. In
        // HttpConnectionParams, zero means no limit.
        HttpConnectionParams.setConnectionTimeout(parameters, timeout);
        HttpConnectionParams.setSoTimeout(parameters, timeout);
        final HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader(LogTagAlt.decode(""),LogTagAlt.decode(""));
        // Changes the caller's map. It runs before the loop, so any entries it adds are sent as
        // headers.
        this.addDeviceParams(headers);
        for (final Map.Entry<String, String> entry : headers.entrySet()) {
            // setHeader replaces earlier values, so an entry with the same name as the fixed
            // header set above overrides it.
            httpPost.setHeader(entry.getKey(), entry.getValue());
        }
        httpPost.setEntity(entity);
        String responseAsString = null;
        final BasicResponseHandler responseHandler = new BasicResponseHandler();
        defaultHttpClient.setCookieStore(this.cookieStore);
        // Published before execution so that execute on another thread can find and abort this
        // request.
        synchronized (_lockObject) {
            this.currentRequest = httpPost;
        }
        // Wrap the default hostname check with the certificate pin check
        if (this.pinnedHashes != null && !this.pinnedHashes.isEmpty()) {
            // The registry is static, so the wrapped verifier stays on the shared TLS factory for
            // all later clients. The instanceof check keeps each post from wrapping it again.
            final SSLSocketFactory sslSocketFactory = (SSLSocketFactory) defaultHttpClient.getConnectionManager().getSchemeRegistry().getScheme(LogTagAlt.decode("")).getSocketFactory();
            if (!(sslSocketFactory.getHostnameVerifier() instanceof PinnedHostnameVerifier)) {
                sslSocketFactory.setHostnameVerifier(new PinnedHostnameVerifier(this, sslSocketFactory.getHostnameVerifier()));
            }
        }
        try {
            // BasicResponseHandler returns the body as a string and throws HttpResponseException
            // for status codes of 300 or above.
            responseAsString = FirebasePerfHttpClient.execute(defaultHttpClient, httpPost, responseHandler);
        }
        catch (Exception ex) {
            throw ex;
        }
        catch (Throwable t) {
            throw new Exception(LogTagAlt.decode(""), t);
        }
        finally {
            synchronized (_lockObject) {
                // Runs on both success and failure and releases the single connection. Clearing
                // currentRequest under the lock means execute sees either the live request or
                // none.
                defaultHttpClient.getConnectionManager().shutdown();
                this.currentRequest = null;
            }
        }
        // Parsing happens after cleanup, so its JSONException or IllegalArgumentException reaches
        // the caller with the connection already released.
        return this.parseResponse(responseAsString);
    }
    
    // Accepts the chain as soon as one certificate's public key hash is pinned
    @Override
    protected boolean verifyPins(final Certificate[] array, final boolean b) throws SSLPeerUnverifiedException {
        // The capacity allows roughly 512 characters per certificate for the diagnostic message.
        final StringBuilder sb = new StringBuilder(array.length * 512);
        sb.append(LogTagAlt.decode(""));
        try {
            for (final Certificate certificate : array) {
                final X509Certificate x509Certificate = (X509Certificate)certificate;
                // The pin is the first 32 characters of hexEncode applied to the encoded public
                // key, which for a hex encoding covers its first 16 bytes.
                final java.lang.String string = TextUtils2.hexEncode(x509Certificate.getPublicKey().getEncoded()).substring(0, 32);
                // Each certificate is appended before the match test, so the message lists every
                // certificate checked, up to and including a match.
                sb.append(String.format(LogTagAlt.decode(""), new Object[] { string, x509Certificate.getSubjectDN() }));
                if (this.pinnedHashes.contains(string)) {
                    return true;
                }
            }
        }
        catch (Exception t) {
            AppLog.logError(t, LogTagAlt.decode(""));
        }
        // The flag chooses between throwing with the collected message and returning false. An
        // empty chain reaches this point directly.
        if (b) {
            throw new SSLPeerUnverifiedException(sb.toString());
        }
        return false;
    }
    
    public static DefaultHttpClient createHttpClient() throws KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
        if (PinnedHttpSender.schemeRegistry == null) {
            PinnedHttpSender.schemeRegistry = new SchemeRegistry();
            PinnedHttpSender.schemeRegistry.register(new Scheme(LogTagAlt.decode(""), PlainSocketFactory.getSocketFactory(), 80));
            PinnedHttpSender.schemeRegistry.register(new Scheme(LogTagAlt.decode(""), new SSLSocketFactory((KeyStore)null, (String)null), 443));
        }
        // A throwaway client supplies default parameters, and the same params object then
        // configures both the connection manager and the returned client.
        final HttpParams params = new DefaultHttpClient().getParams();
        // SingleClientConnManager holds one connection, so each client runs one request at a time,
        // and post shuts it down after use.
        return new DefaultHttpClient(new SingleClientConnManager(params, PinnedHttpSender.schemeRegistry), params);
    }
    
    @Override
    public void execute() {
        // Holding the lock while the abort thread runs makes post's finally block wait until the
        // abort has finished before it shuts the connection down.
        synchronized (PinnedHttpSender._lockObject) {
            if (this.currentRequest != null && !this.currentRequest.isAborted()) {
                final Thread thread = new Thread(new AbortTask(this), LogTagAlt.decode(""));
                try {
                    thread.start();
                    // join makes execute return only after the abort thread ends. If the wait is
                    // interrupted, it is logged and the lock is released.
                    thread.join();
                }
                catch (InterruptedException t) {
                    AppLog.logError(t, LogTagAlt.decode(""));
                }
            }
        }
    }
    
    @Override
    protected JSONObject sendJson(final String s, final JSONObject obj, final int length) throws Exception {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(LogTagAlt.decode(""), LogTagAlt.decode(""));
        // The int parameter is passed to post as the timeout.
        return this.post(s, hashMap, new StringEntity(obj.toString(), LogTagAlt.decode("")), length);
    }
    
    @Override
    protected JSONObject parseResponse(final String s) throws JSONException, IllegalArgumentException {
        final JSONObject jsonObject = new JSONObject(s);
        // A missing key gives null. A present value becomes the exception message, even an empty
        // string, since optString returns it as non-null.
        final String optString = jsonObject.optString(LogTagAlt.decode(""), (String)null);
        if (optString != null) {
            throw new IllegalArgumentException(optString);
        }
        return jsonObject;
    }
    
    @Override
    protected JSONObject sendMultipart(final String str, final byte[] array, final int n, final String s, final Map<String, String> map, final int n2) throws Exception {
        // A fresh UUID per request, with some text stripped, forms the multipart boundary, so each
        // request gets its own boundary.
        final String format = String.format(LogTagAlt.decode(""), UUID.randomUUID().toString().replace(LogTagAlt.decode(""), ""));
        final byte[] multipartBody = this.buildMultipartBody(array, n, s, map, format);
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // The same boundary string is put in this header and in the body, so the two agree.
        hashMap.put(LogTagAlt.decode(""), String.format(LogTagAlt.decode(""), new Object[] { format }));
        // n2 is used as the timeout.
        return this.post(str, hashMap, new ByteArrayEntity(multipartBody), n2);
    }
    
    static {
        PinnedHttpSender.schemeRegistry = null;
        _lockObject = new Object();
    }
    
    public PinnedHttpSender() {
        this.currentRequest = null;
        this.cookieStore = new BasicCookieStore();
    }
}
