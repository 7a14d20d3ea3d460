/*
 * Public fields with plain getters; only data depends on T, so the caller's type argument decides
 * how the payload is read.
 */
package com.belrirel.coloring.RxjavaRetrofit.response;

/**
 * The content API's envelope: {"code": 0, "message": "...", "data": ...}. Code 0 means success.
 */
public class Response<T> {

    public int code;

    public String message;

    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
