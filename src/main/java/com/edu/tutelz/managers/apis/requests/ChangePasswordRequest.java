/*
 * Carries a new password and its confirmation as a JSON request body, which Gson writes under the
 * keys new_password and password_confirmation.
 */
package com.edu.tutelz.managers.apis.requests;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {
    @SerializedName("new_password")
    private String password;

    @SerializedName("password_confirmation")
    private String passwordConfirmation;

    public ChangePasswordRequest(String password, String passwordConfirmation) {
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }

}
