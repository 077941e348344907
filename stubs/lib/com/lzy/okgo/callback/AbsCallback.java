// Replacement for OkGo's AbsCallback (com.lzy.okgo.callback), written from the app's calls: the base the
// app's JsonCallBack extends; onError does nothing unless overridden.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onError(Response<T> response) {
    }
}
