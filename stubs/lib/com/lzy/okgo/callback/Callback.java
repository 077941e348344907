// Replacement for OkGo's Callback (com.lzy.okgo.callback), written from the app's calls: converts the HTTP
// response off the main thread, then hears the outcome on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** Runs on the network thread; turns the raw response into the body handed to onSuccess. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
