// Replacement for OkGo's Response (com.lzy.okgo.model), written from the app's calls: the converted body of
// a request, or the error that stopped it.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
