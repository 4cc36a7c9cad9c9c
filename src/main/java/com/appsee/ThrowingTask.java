/*
 * Unit of work like Runnable, except that execute may throw any Exception.
 */
package com.appsee;

interface ThrowingTask {
    void execute() throws Exception;
}
