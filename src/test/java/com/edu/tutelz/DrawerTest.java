/*
 * Drives the drawer's items against a fake school backend started before each test, using the
 * inherited sign-in, click and view helpers. Changing the password is checked field by field and
 * through the answers that show on screen; the profile and about-school screens are checked by
 * their texts, and contact us by the intent it starts. The last test feeds each kind of Volley
 * error to an ErrorListener directly and records the message it would show, with no screen at all.
 */
package com.edu.tutelz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.edu.tutelz.managers.apis.network.ErrorListener;
import com.edu.tutelz.view.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.SchoolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's change password, profile, about the school and contact us. */
public class DrawerTest extends AppTest {

    @Before
    public void startBackend() {
        SchoolBackend.start();
    }

    @Test
    public void changePasswordNeedsBothFieldsAndShowsTheServersAnswer() throws Exception {
        signIn();
        click(R.id.txt_change_password);
        EditText password = (EditText) view(R.id.edit_text_new_password);
        EditText again = (EditText) view(R.id.edit_text_re_enter_password);
        password.setText("s3cret");
        click(R.id.btn_change_password);
        // With only the first field filled, the second field is marked and nothing is waited for.
        assertEquals("Can't be empty", String.valueOf(again.getError()));
        again.setText("secret");
        // Fields that differ still get an answer; waitFor steps the looper until its text shows.
        view(R.id.btn_change_password).performClick();
        waitFor("The password confirmation does not match.");
        again.setText("s3cret");
        view(R.id.btn_change_password).performClick();
        waitFor("Your password has been updated.");
        // After success, the change-password screen is removed and home is first in the fragment
        // list.
        phone.settle();
        assertEquals("[HomePagerFragment]", phone.fragments().subList(0, 1).toString());
        assertTrue(phone.fragments().toString(), !phone.fragments().contains("ChangePasswordFragment"));
    }

    @Test
    public void profileShowsTheSelectedChildAndTheDrawerHeaderFollows() {
        signIn();
        click(R.id.txt_view_profile);
        assertTrue(phone.fragments().toString(), phone.fragments().contains("ProfileFragment"));
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("Omar Khalid Ahmed", "Grade 3 - A", "7",
                "14.03.2018", "Khalid Ahmed", "Sara Ahmed", "O+", "+971501234567", "00000", "12 Palm Street, Dubai")));
        // The header view lives in the navigation drawer, so it is found from nav_view rather than
        // from the content.
        TextView header = view(R.id.nav_view).findViewById(R.id.txt_username);
        assertEquals("Omar Khalid Ahmed", header.getText().toString());
    }

    @Test
    public void aboutTheSchool() {
        signIn();
        click(R.id.txt_about_school);
        assertTrue(phone.fragments().toString(), phone.fragments().contains("AboutSchoolFragment"));
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("RMSI School",
                "RMSI is a primary and middle school serving families since 1998.")));
    }

    @Test
    public void contactUsWritesWithGmailWhenPresentElseThroughTheChooser() {
        MainActivity main = signIn();
        view(R.id.txt_contact_us).performClick();
        // With no mail app installed, the click starts a chooser that wraps the mail intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " contact@support.example", chooser.getAction() + " " + mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Registers a package under that name in the shadow package manager; the next click then
        // addresses the mail intent straight to it instead of through a chooser.
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        gmail.applicationInfo = new ApplicationInfo();
        gmail.applicationInfo.packageName = gmail.packageName;
        shadowOf(main.getPackageManager()).installPackage(gmail);
        view(R.id.txt_contact_us).performClick();
        mail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.android.gm contact@support.example", mail.getPackage() + " " + mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void volleyErrorsShowTheServersMessageElseOneChosenByTheirKind() {
        Context app = RuntimeEnvironment.getApplication();
        final List<String> shown = new ArrayList<>();
        // onError is overridden to record each message in order rather than show it.
        ErrorListener listener = new ErrorListener(app, false) {
            @Override
            protected void onError(String errorMessage) {
                shown.add(errorMessage);
            }
        };
        // A server error whose body has errors.message shows that message as it stands.
        listener.onErrorResponse(new ServerError(new NetworkResponse(
                "{\"success\": false, \"errors\": {\"message\": \"Refused.\"}}".getBytes(StandardCharsets.UTF_8))));
        // An empty JSON body has no message, so the server error text is used.
        listener.onErrorResponse(new ServerError(new NetworkResponse("{}".getBytes(StandardCharsets.UTF_8))));
        listener.onErrorResponse(new NoConnectionError());
        listener.onErrorResponse(new AuthFailureError());
        listener.onErrorResponse(new TimeoutError());
        listener.onErrorResponse(new ParseError());
        listener.onErrorResponse(new VolleyError());
        String network = app.getString(R.string.network_error);
        String server = app.getString(R.string.server_error);
        // The expected mapping, in call order: no connection and auth failure give the network
        // text, a timeout gives its own text, and parse and plain errors give the server text.
        assertEquals(Arrays.asList("Refused.", server, network, network, app.getString(R.string.network_timeout), server, server), shown);
    }

    /** Runs the main looper in small steps until the text shows (a Snackbar shows for 2.75 s). */
    private void waitFor(String text) throws InterruptedException {
        // At most 500 steps of 10 ms each advance the looper clock and the wall clock by about 5
        // seconds in all, longer than a Snackbar stays; the loop ends as soon as the text is
        // found.
        for (int i = 0; i < 500 && !phone.texts().contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // On failure, the message lists every text on screen.
        assertTrue(phone.texts().toString(), phone.texts().contains(text));
    }
}
