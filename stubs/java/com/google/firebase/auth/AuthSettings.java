// Stand-in helper, written for this app: reads the "auth" object of the JSON data file (system property tutelz.data).
package com.google.firebase.auth;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.DataFile;

/**
 * Read on every call, so a test may point tutelz.data at another file. A missing file means no
 * accounts and no phones.
 */
public final class AuthSettings {
    private AuthSettings() {
    }

    private static JsonObject auth() {
        try {
            JsonElement auth = DataFile.read().get("auth");
            if (auth != null && auth.isJsonObject()) {
                return auth.getAsJsonObject();
            }
        } catch (Exception e) {
            Log.w("AuthSettings", "cannot read the data file", e);
        }
        return new JsonObject();
    }

    public static boolean isGoogleAccount(String email) {
        JsonElement accounts = auth().get("google_accounts");
        if (email == null || accounts == null || !accounts.isJsonArray()) {
            return false;
        }
        for (JsonElement account : accounts.getAsJsonArray()) {
            if (email.equalsIgnoreCase(account.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The SMS code for a phone number in E.164, or null for an unknown number. */
    static String smsCode(String phoneNumber) {
        JsonElement phones = auth().get("phones");
        if (phoneNumber == null || phones == null || !phones.isJsonObject()) {
            return null;
        }
        JsonElement code = phones.getAsJsonObject().get(phoneNumber);
        return code == null ? null : code.getAsString();
    }
}
