// Replacement for xUtils' HttpException: a request that failed (no answer, or an answer that is not 2xx).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
