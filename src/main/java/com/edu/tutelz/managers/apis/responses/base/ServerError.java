/*
 * Holds the numeric error code and message from a server error reply.
 */
package com.edu.tutelz.managers.apis.responses.base;

public class ServerError {
    int code;
    String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
