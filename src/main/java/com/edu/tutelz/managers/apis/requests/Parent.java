package com.edu.tutelz.managers.apis.requests;

import com.google.gson.annotations.SerializedName;

/**
 * The parent object nested in the OTP and sign-in bodies. A null otp_code is left out by Gson.
 */
public class Parent {
    @SerializedName("mobile_number")
    String mobileNumber;

    @SerializedName("otp_code")
    String otpCode;

    public Parent() {
    }

    public Parent(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Parent(String mobileNumber, String otpCode) {
        this.mobileNumber = mobileNumber;
        this.otpCode = otpCode;
    }
}
