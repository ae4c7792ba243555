package com.synenex.shizi.api;

/**
 * The server's JSON envelope: a success flag, a message, and the payload in data.
 */
public class ApiResponse<T> {

    private boolean success;

    public String message;

    private T data;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
