/*
 * Sends a mobile number inside a Parent object under the key parent.
 */
package com.edu.tutelz.managers.apis.requests;

public class SendOTPRequest {
    Parent parent;

    public SendOTPRequest(String mobileNumber) {
        parent = new Parent(mobileNumber);
    }
}
