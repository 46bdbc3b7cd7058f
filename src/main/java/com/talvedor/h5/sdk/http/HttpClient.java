/*
 * Runs HTTP work on a shared pool of three threads and delivers results on the main thread. post
 * builds a form body from an HttpRequest, sends it, and fills an HttpResult with a status and, on
 * HTTP 200, the body text. The main-thread step then calls the listener's setResponse or onError.
 * download copies a GET response into a file and reports the outcome to a DownloadListener. Every
 * caller goes through the one instance from getInstance, so all requests queue on the same pool.
 */
package com.talvedor.h5.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvedor.h5.sdk.interfaces.DownloadListener;
import com.talvedor.h5.sdk.utils.LogUtils;
import com.talvedor.h5.sdk.utils.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在线程池中发送，在主线程回调
 */
public class HttpClient {
    /**
     * In milliseconds and used for both connect and read timeouts: up to 15 s to connect, then up
     * to 15 s for each read.
     */
    private static final int TIME_OUT = 15000;

    private static HttpClient instance;

    /**
     * At most three requests or downloads run at once, and the rest wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so every listener call below runs on the UI thread, whichever pool
     * thread did the work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized so that two threads calling it for the first time cannot create two instances,
     * each with its own pool.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * 以表单 POST 发送参数（HttpRequest 中的值已 URL 编码），响应体交给 listener.setResponse
     */
    public void post(final Context context, final String url, final HttpRequest request, final HttpResultListener listener) {
        // The application context is kept for the callback in place of the caller's context, which
        // could be an Activity that has closed by then.
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = new HttpResult();
                result.listener = listener;
                try {
                    StringBuilder body = new StringBuilder();
                    Map<String, String> params = request.getParams();
                    Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        // Puts '&' only between pairs: a=1 and b=2 give "a=1&b=2", and an empty
                        // map gives an empty body. Values are appended as they are, with no
                        // encoding at this point.
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(entry.getKey()).append('=').append(entry.getValue());
                    }
                    // Logs the url and the parameter names only, never their values.
                    LogUtils.Debug("___REQ___>>" + url + " " + params.keySet());
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setReadTimeout(TIME_OUT);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = conn.getOutputStream();
                    os.write(body.toString().getBytes("UTF-8"));
                    os.close();
                    int code = conn.getResponseCode();
                    // Only 200 counts as success. Any other code, 201 included, sets server
                    // failure, and the body is not read.
                    if (code == HttpURLConnection.HTTP_OK) {
                        result.status = HttpStausCode.STATUS_SUCCESS;
                        result.response = new String(readAll(conn.getInputStream()), "UTF-8");
                    } else {
                        result.status = HttpStausCode.STATUS_SERVER_FAILURE;
                    }
                    conn.disconnect();
                } catch (SocketTimeoutException e) {
                    LogUtils.E("post " + url + ": " + e);
                    result.status = HttpStausCode.STATUS_NET_TIME_OUT;
                } catch (Exception e) {
                    LogUtils.E("post " + url + ": " + e);
                    result.status = HttpStausCode.STATUS_FAILURE;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast relies on result.listener holding the HttpResultListener stored
                        // above.
                        HttpResultListener l = (HttpResultListener) result.listener;
                        if (result.status == HttpStausCode.STATUS_SUCCESS) {
                            l.setResponse(appContext, result.response);
                        } else {
                            // Every failure gets the same localized network-error text. Only the
                            // status tells timeout, server failure and other errors apart, and the
                            // Exception is a new empty one, not the one that was caught.
                            l.onError(result.status, ResourceUtils.getStringByString(appContext, "xxyh_sdk_network_error"), new Exception());
                        }
                    }
                });
            }
        });
    }

    /**
     * 下载文件到 path（GET），在主线程回调
     */
    public void download(final String url, final String path, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays false on a non-200 code or any exception, so the listener gets exactly one
                // of onSuccess or onFailure.
                boolean success = false;
                try {
                    // No request method is set, so HttpURLConnection sends a GET.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setReadTimeout(TIME_OUT);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        File file = new File(path);
                        // Creates missing parent folders first, so path may point into a folder
                        // that does not exist yet.
                        file.getParentFile().mkdirs();
                        InputStream is = conn.getInputStream();
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.close();
                        is.close();
                        // Set only after the whole body has been written and both streams closed.
                        success = true;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtils.E("download " + url + ": " + e);
                }
                final boolean ok = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the whole stream into memory in 4 KB chunks and then closes it. The caller decodes the
     * bytes as UTF-8.
     */
    private static byte[] readAll(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        is.close();
        return bos.toByteArray();
    }
}
