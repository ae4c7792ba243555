package com.synenex.shizi.api;

/**
 * A failed call: the HTTP status (0 when there was none) and the message to show.
 */
public class ApiErrorMessage {

    public final int code;

    public final String message;

    public ApiErrorMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
