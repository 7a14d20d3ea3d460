/*
 * Has the same three fields as Response, but T is never used: data is declared as Object, so the
 * type argument has no effect on how it is read.
 */
package com.belrirel.coloring.RxjavaRetrofit.response;

/**
 * The same envelope as Response, with the data left untyped: Gson reads an object as a map, which
 * the transformers take apart or read again as the bean they need.
 */
public class Response2<T> {

    public int code;

    public String message;

    public Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
