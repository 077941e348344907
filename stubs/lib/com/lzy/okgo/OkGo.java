// Replacement for the OkGo HTTP library (com.lzy.okgo), written from the app's calls: OkGo.post(url) starts
// a form POST that runs through okhttp3 (served) and answers on the main thread.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    // A plain client: the default ProxySelector honours http.proxyHost/http.proxyPort.
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(CLIENT, url);
    }
}
