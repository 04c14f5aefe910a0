/*
 * Shared reply fields: a success flag and a ServerError that describes a failure.
 */
package com.edu.tutelz.managers.apis.responses.base;

public class BaseResponse {
    boolean success;
    ServerError errors;

    public boolean isSuccess() {
        return success;
    }

    public ServerError getErrors() {
        return errors;
    }
}
