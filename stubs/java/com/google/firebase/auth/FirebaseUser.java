// Stand-in for Firebase Auth's FirebaseUser, written for this app: the signed-in user, kept in memory.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String email;
    private final String phoneNumber;
    private final String uid;

    FirebaseUser(String email, String phoneNumber) {
        this.email = email;
        this.phoneNumber = phoneNumber;
        // The same e-mail or number always gets the same uid.
        String key = email != null ? email.toLowerCase() : phoneNumber;
        this.uid = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUid() {
        return uid;
    }
}
