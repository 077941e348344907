// Replacement for OkGo's PostRequest (com.lzy.okgo.request), written from the app's calls: collects form
// parameters (a File makes the body multipart), sends the POST through okhttp3 off the main thread and
// delivers onSuccess/onError on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private final OkHttpClient client;
    private final String url;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Object tag;
    // A later value replaces an earlier one under the same key (the app passes true or nothing).
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public PostRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** A null value is left out of the body. */
    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        if (value != null) params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        if (file != null) files.put(key, file);
        return this;
    }

    public PostRequest<T> params(Map<String, ?> map, boolean... isReplace) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (e.getValue() != null) params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return this;
    }

    /**
     * Only convertResponse and then onSuccess or onError are called; OkGo also calls onStart
     * before sending and onFinish after the outcome, and applies its cache mode, none of which
     * happens here.
     */
    public void execute(final Callback<T> callback) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) multi.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, File> e : files.entrySet()) {
                // Each file part is sent as application/octet-stream, whereas OkGo guesses the
                // content type from the file name.
                multi.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
            }
            body = multi.build();
        }
        Request request = new Request.Builder().url(url).tag(tag).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code());
                    final T converted = callback.convertResponse(raw);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<>(converted, null));
                        }
                    });
                } catch (Throwable e) {
                    deliverError(callback, e);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliverError(final Callback<T> callback, final Throwable e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Response<T>(null, e));
            }
        });
    }
}
