package com.edu.tutelz.managers.apis.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for contact us: the contact number and the subject.
 */
public class ContactUsRequest {
    @SerializedName("contact_number")
    private String contactNumber;

    @SerializedName("subject")
    private String subject;

    public ContactUsRequest(String contactNumber, String subject) {
        this.contactNumber = contactNumber;
        this.subject = subject;
    }
}
