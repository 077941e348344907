/*
 * OkGo callback base that turns an HTTP body into T with Gson. It finds T from the subclass's
 * generic superclass, so that subclass must state T concretely.
 */
package com.vellavex.guanbo.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用Gson把返回的json解析成泛型T（如 MyResponse<PageBean1<List<X>>>），必须以匿名子类使用才能取到T；
 * 空的或解析不了的返回走onError
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Index 0 is the only type argument. The superclass is a ParameterizedType only when the
        // subclass fixes T, e.g. new JsonCallBack<MyResponse<WebBean>>(){}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        if (body == null) {
            throw new IllegalStateException("返回数据为空");
        }
        // Gson reads straight from the character stream; an empty body parses to null and is
        // rejected below.
        T data = new Gson().fromJson(body.charStream(), type);
        if (data == null) {
            throw new IllegalStateException("返回数据为空");
        }
        return data;
    }
}
