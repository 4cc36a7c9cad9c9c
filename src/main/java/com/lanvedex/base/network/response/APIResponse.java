/*
 * The envelope of every backend reply: {"status": "success" | "failure", "message": ..., "data": {...}}.
 * A reply succeeded when its status is "success"; the text of a failure travels in data.message.
 */
package com.lanvedex.base.network.response;

public class APIResponse<T> {

    private String status;
    private String message;
    private T data;

    public APIResponse(String status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return "success".equals(status);
    }
}
