/*
 * Checks the device's messaging token in Firestore across sign-in and logout, using the inherited
 * sign-in and click helpers. Before each test the emulated device gets a fixed ANDROID_ID, which
 * names the token document under parents/1/fcm_tokens. A new token marks preferences as needing an
 * update; reaching home writes the token and clears the mark, while logout deletes the document
 * and the signed-in state.
 */
package com.edu.tutelz;

import android.provider.Settings;

import com.edu.tutelz.fcm.FirebaseMessagingService;
import com.edu.tutelz.managers.PreferencesManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DeviceTokenTest extends AppTest {

    static final String ANDROID_ID = "5f2c9a7e41b03d68";

    /** A phone has an ANDROID_ID; Robolectric's has none until given one. */
    @Before
    public void giveAndroidId() {
        // Stored in the emulated secure settings, so reading ANDROID_ID returns this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    private DocumentReference deviceToken() {
        return FirebaseFirestore.getInstance().document("parents/1/fcm_tokens/" + ANDROID_ID);
    }

    private PreferencesManager preferences() {
        return PreferencesManager.newInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newTokenIsWrittenOnHome() {
        Robolectric.setupService(FirebaseMessagingService.class).onNewToken("refreshed");
        assertTrue(preferences().isFCMTokenUpdated());
        signIn();
        assertTrue(phone.fragments().toString(), phone.fragments().contains("HomePagerFragment"));
        // The stored token is the instance's current one, not the refreshed string passed to
        // onNewToken.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), deviceToken().get().getResult().get("token"));
        assertFalse(preferences().isFCMTokenUpdated());
    }

    @Test
    public void logoutDeletesTheDeviceTokenAndShowsLogin() {
        signIn();
        // Seeded after sign-in, so logout has an existing document to delete.
        deviceToken().set(Collections.singletonMap("token", "old"));
        click(R.id.txt_logout);
        assertTrue(phone.fragments().toString(), phone.fragments().contains("LoginFragment"));
        assertFalse(deviceToken().get().getResult().exists());
        assertNull(preferences().getCachedUser());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Starting the app again must land on login, so nothing of the session was kept.
        start();
        assertTrue(phone.fragments().toString(), phone.fragments().contains("LoginFragment"));
    }
}
