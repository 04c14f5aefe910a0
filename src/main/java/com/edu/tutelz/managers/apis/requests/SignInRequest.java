/*
 * Sends a mobile number and OTP code nested in a Parent under the key parent.
 */
package com.edu.tutelz.managers.apis.requests;

public class SignInRequest {
    Parent parent;

    public SignInRequest(String mobileNumber, String otpCode) {
        parent = new Parent(mobileNumber, otpCode);
    }
}
