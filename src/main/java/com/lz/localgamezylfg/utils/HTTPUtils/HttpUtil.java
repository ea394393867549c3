/*
 * Singleton holding one OkHttp client with 10-second connect and read timeouts plus a main-thread
 * Handler. postFormRequest builds the form, appends uid, rewrites the host and enqueues the call;
 * OkHttp runs it on its own thread and both outcomes are posted back through the Handler to the
 * DataCallBack. A reply with a non-2xx status becomes a failure that carries the status code.
 */
package com.lz.localgamezylfg.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs to the game server. Every request carries the user's id, and the replies are handed
 * to the callback on the main thread. When the system property server.host is set (for example
 * http://127.0.0.1:8089), requests go to that origin instead of the one in the URL.
 */
public class HttpUtil {
    private static HttpUtil instance;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily under the class lock, so concurrent first calls still share one client and
     * its connection pool.
     */
    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public static String toServerHost(String url) {
        String host = System.getProperty("server.host");
        return TextUtils.isEmpty(host) ? url : url.replaceFirst("^https?://[^/]+", host);
    }

    public void postFormRequest(Context context, String url, Map<String, String> params, String tag, final DataCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty string instead.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // uid is appended after the caller's params, so a caller that also puts uid sends the
        // field twice.
        body.add("uid", String.valueOf(SharedPreferencesUtil.getInstance(context).getUserid()));
        // The tag only labels the request inside OkHttp; every caller shown passes an empty
        // string.
        final Request request = new Request.Builder().url(toServerHost(url)).tag(tag).post(body.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx replies go to requestFailure with an IOException such as HTTP 500, and
                // their body is not read.
                if (!response.isSuccessful()) {
                    deliverFailure(request, new IOException("HTTP " + response.code()), callBack);
                    return;
                }
                // string() blocks, so the body is read here on OkHttp's thread and only the
                // finished text is posted to the main thread.
                final String result = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from requestSuccess, such as a JSON parse error in the
                        // caller, is printed and swallowed, so requestFailure is not called for it
                        // and the main thread keeps running.
                        try {
                            callBack.requestSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Failures are posted to the main thread as well, so requestFailure can touch views just like
     * requestSuccess.
     */
    private void deliverFailure(final Request request, final IOException e, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(request, e);
            }
        });
    }

    public interface DataCallBack {
        /**
         * May throw; postFormRequest catches and prints whatever it throws.
         */
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }
}
