// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the project's callers.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends requests through an Apache DefaultHttpClient on a shared pool of worker threads; the
 * callbacks run on the main thread. No answer is cached: every request goes to the server (the
 * callers set both cache expiries to 0).
 */
public class HttpUtils {
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "HttpUtils");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    private final DefaultHttpClient httpClient;
    private String responseTextCharset;

    /** charset: the charset the answers' text is read in, until configResponseTextCharset. */
    public HttpUtils(String charset) {
        PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
        manager.setDefaultMaxPerRoute(10);
        httpClient = new DefaultHttpClient(manager);
        httpClient.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        responseTextCharset = charset;
        configTimeout(15000);
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public HttpUtils configRequestRetryCount(int count) {
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(count, false));
        return this;
    }

    public HttpUtils configResponseTextCharset(String charset) {
        responseTextCharset = charset;
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    /** The client keeps and sends its cookies in this store. */
    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    /** Sets the size of the pool that all HttpUtils share. */
    public HttpUtils configRequestThreadPoolSize(int size) {
        synchronized (POOL) {
            if (size > POOL.getMaximumPoolSize()) {
                POOL.setMaximumPoolSize(size);
                POOL.setCorePoolSize(size);
            } else {
                POOL.setCorePoolSize(size);
                POOL.setMaximumPoolSize(size);
            }
        }
        return this;
    }

    /** Connect and read timeout, in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
        httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
        return this;
    }

    public HttpHandler send(HttpRequest.HttpMethod method, String url, RequestCallBack<?> callBack) {
        return send(method, url, null, callBack);
    }

    /** Query parameters go on the url; body parameters go in the body, on GET as well. */
    public HttpHandler send(HttpRequest.HttpMethod method, String url, RequestParams params,
                            RequestCallBack<?> callBack) {
        HttpRequest request = new HttpRequest(method, params == null ? url : params.appendQuery(url));
        return start(new HttpHandler(httpClient, request, params, responseTextCharset, callBack, null, false, false));
    }

    public HttpHandler download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, false, false, callBack);
    }

    /**
     * GETs url into the file target, creating its folders. autoResume asks only for the bytes
     * after those already in target; autoRename takes the file name the server gives.
     */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
                                RequestCallBack<File> callBack) {
        HttpRequest request = new HttpRequest(HttpRequest.HttpMethod.GET, url);
        return start(new HttpHandler(httpClient, request, null, responseTextCharset, callBack,
                new File(target), autoResume, autoRename));
    }

    private static HttpHandler start(HttpHandler handler) {
        POOL.execute(handler);
        return handler;
    }
}
