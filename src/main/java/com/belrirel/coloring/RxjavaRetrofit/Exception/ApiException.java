/*
 * A checked exception that carries the envelope's numeric code next to the message; the code is
 * public and also has a getter.
 */
package com.belrirel.coloring.RxjavaRetrofit.Exception;

/**
 * A request that the content API answered with a non-zero code, or that failed on the way: the
 * code and the message to show.
 */
public class ApiException extends Exception {

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
