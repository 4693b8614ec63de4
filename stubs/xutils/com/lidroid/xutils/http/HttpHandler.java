// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the project's callers.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One request, run on a worker thread; its callbacks are posted to the main thread. After
 * cancel() the request is aborted and no further callback is made.
 */
public class HttpHandler implements Runnable {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final HttpClient client;
    private final HttpRequest request;
    private final RequestParams params;
    private final String charset;
    @SuppressWarnings("rawtypes")
    private final RequestCallBack callBack;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private volatile boolean cancelled;
    private volatile Thread worker;

    /** target is null for a text request, else the file a download writes. */
    public HttpHandler(HttpClient client, HttpRequest request, RequestParams params, String charset,
                       RequestCallBack<?> callBack, File target, boolean autoResume, boolean autoRename) {
        this.client = client;
        this.request = request;
        this.params = params;
        this.charset = charset;
        this.callBack = callBack;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        request.abort();
        Thread thread = worker;
        if (mayInterruptIfRunning && thread != null) {
            thread.interrupt();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        worker = Thread.currentThread();
        try {
            if (cancelled) {
                return;
            }
            post(new Runnable() {
                public void run() {
                    callBack.onStart();
                }
            });
            if (params != null) {
                request.setEntity(params.getEntity());
            }
            if (target != null && autoResume && target.length() > 0) {
                request.setHeader("Range", "bytes=" + target.length() + "-");
            }
            HttpResponse response = client.execute(request);
            StatusLine status = response.getStatusLine();
            HttpEntity entity = response.getEntity();
            if (status.getStatusCode() >= 300) {
                EntityUtils.consume(entity);
                throw new HttpException(status.getStatusCode() + " " + status.getReasonPhrase());
            }
            Object result;
            if (target == null) {
                result = entity == null ? "" : new String(EntityUtils.toByteArray(entity), charset);
            } else {
                result = download(response, entity);
            }
            Header type = response.getFirstHeader("Content-Type");
            final ResponseInfo info = new ResponseInfo(result, type == null ? null : type.getValue());
            post(new Runnable() {
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (Exception e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            post(new Runnable() {
                public void run() {
                    callBack.onFailure(error, msg);
                }
            });
        } finally {
            worker = null;
        }
    }

    private File download(HttpResponse response, HttpEntity entity) throws IOException {
        File file = target;
        Header disposition = response.getFirstHeader("Content-Disposition");
        if (autoRename && disposition != null && disposition.getElements().length > 0) {
            NameValuePair name = disposition.getElements()[0].getParameterByName("filename");
            if (name != null && name.getValue() != null && !name.getValue().isEmpty()) {
                file = new File(target.getParentFile(), new File(name.getValue()).getName());
            }
        }
        boolean append = response.getStatusLine().getStatusCode() == 206 && file.equals(target);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long current = append ? file.length() : 0;
        long length = entity == null ? 0 : entity.getContentLength();
        long total = length < 0 ? -1 : current + length;
        OutputStream out = new FileOutputStream(file, append);
        try {
            if (entity != null) {
                InputStream in = entity.getContent();
                try {
                    byte[] buffer = new byte[8192];
                    long shown = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, read);
                        current += read;
                        // at most one progress report a second, and one at the end
                        if (System.currentTimeMillis() - shown >= 1000) {
                            shown = System.currentTimeMillis();
                            loading(total, current);
                        }
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
        loading(total, current);
        return file;
    }

    private void loading(final long total, final long current) {
        post(new Runnable() {
            public void run() {
                // This stub reports download progress only, so isUploading is always false; xUtils
                // 2 also reports the progress of a request body's upload, passing true.
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void post(final Runnable runnable) {
        main.post(new Runnable() {
            public void run() {
                if (!cancelled) {
                    runnable.run();
                }
            }
        });
    }
}
