/*
 * Nests a mobile number and OTP code in a Parent under the key parent, setting its fields directly
 * after the no-argument constructor.
 */
package com.edu.tutelz.managers.apis.requests;

public class VerifyOTPRequest {
    Parent parent;

    public VerifyOTPRequest(String mobileNumber, String otpCode) {
        parent = new Parent();
        parent.mobileNumber = mobileNumber;
        parent.otpCode = otpCode;
    }
}
