/*
 * Tests the forced-update gate, which reads min_version_code and needs_log_out from the school
 * document's update_config. The tests set them in two ways: before sign-in by editing the data
 * file (useData with CONFIG), or after sign-in by merging into the store (serverConfig) before
 * start. In these tests a minimum of 11 shows the update dialog, a minimum of 10 does not, and
 * needs_log_out signs the user out only together with the dialog.
 */
package com.edu.tutelz;

import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.edu.tutelz.managers.UserManager;
import com.edu.tutelz.view.activities.SplashScreenActivity;
import com.google.firebase.firestore.SetOptions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateGateTest extends AppTest {

    /**
     * Exact text of the data file's default config; useData asserts that it is present before
     * replacing it.
     */
    private static final String CONFIG = "\"min_version_code\": 10, \"needs_log_out\": false";

    @Before
    public void giveAndroidId() {
        // Runs before each test and sets the device's ANDROID_ID to the value DeviceTokenTest
        // uses.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DeviceTokenTest.ANDROID_ID);
    }

    private void serverConfig(int minVersionCode, boolean needsLogOut) {
        Map<String, Object> config = new HashMap<>();
        config.put("min_version_code", minVersionCode);
        config.put("needs_log_out", needsLogOut);
        // Merging keeps the school document's other fields and replaces only update_config.
        StartChainTest.store().document("schools/rmsi").set(Collections.singletonMap("update_config", config), SetOptions.merge());
    }

    private boolean updateDialogShows() {
        return phone.texts().contains(phone.activity().getString(R.string.you_need_to_update_app));
    }

    private boolean signedIn() {
        return UserManager.getInstance().isAuthenticated(RuntimeEnvironment.getApplication());
    }

    @Test
    public void updateDialogAtStartOpensTheStore() {
        signIn();
        serverConfig(11, false);
        start();
        assertEquals(SplashScreenActivity.class, phone.activity().getClass());
        assertTrue(phone.texts().toString(), updateDialogShows());

        // The positive button must start a VIEW intent for the app's store page, and the dialog
        // must stay open after the tap.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.edu.tutelz.rmsi", store.getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void signInWithAnExpiredAppShowsTheDialogNotHome() throws Exception {
        // Raising the minimum in the data file before sign-in makes the check at sign-in show the
        // dialog instead of home, and the user stays signed in.
        StartChainTest.useData(CONFIG, "\"min_version_code\": 11, \"needs_log_out\": false");
        signIn();
        assertTrue(phone.texts().toString(), updateDialogShows());
        assertFalse(phone.fragments().toString(), phone.fragments().contains("HomePagerFragment"));
        assertTrue(signedIn());
    }

    @Test
    public void needsLogOutAfterSignInLogsOut() throws Exception {
        StartChainTest.useData(CONFIG, "\"min_version_code\": 11, \"needs_log_out\": true");
        signIn();
        assertTrue(phone.texts().toString(), updateDialogShows());
        // With needs_log_out the user is signed out, and the restart shows login with the dialog
        // again.
        assertFalse(signedIn());
        start();
        assertTrue(phone.fragments().toString(), phone.fragments().contains("LoginFragment"));
        assertTrue(phone.texts().toString(), updateDialogShows());
    }

    @Test
    public void needsLogOutAtStartLogsOut() {
        signIn();
        serverConfig(11, true);
        start();
        assertTrue(phone.fragments().toString(), phone.fragments().contains("LoginFragment"));
        assertTrue(phone.texts().toString(), updateDialogShows());
        assertFalse(signedIn());
    }

    @Test
    public void versionTenIsNotExpiredEvenWithNeedsLogOut() throws Exception {
        // needs_log_out alone has no effect when the minimum is 10: home is reached twice, with no
        // dialog and no sign-out.
        StartChainTest.useData(CONFIG, "\"min_version_code\": 10, \"needs_log_out\": true");
        signIn();
        assertTrue(phone.fragments().toString(), phone.fragments().contains("HomePagerFragment"));
        start();
        assertTrue(phone.fragments().toString(), phone.fragments().contains("HomePagerFragment"));
        assertFalse(phone.texts().toString(), updateDialogShows());
        assertTrue(signedIn());
    }
}
