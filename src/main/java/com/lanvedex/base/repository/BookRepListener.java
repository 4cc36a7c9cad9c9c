/*
 * Callback of the callback-style BookRepository: one of the two methods runs on the main thread
 * when a request answers.
 */
package com.lanvedex.base.repository;

public interface BookRepListener<T> {

    /** The parsed answer of the request. */
    void onDataReceived(T data);

    /** The server's message, "null" when it gave none, or "" when the request failed. */
    void onError(String message);
}
