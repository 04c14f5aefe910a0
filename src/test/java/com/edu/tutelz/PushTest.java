/*
 * Simulates a push delivery by handing the app's FirebaseMessagingService an intent shaped like an
 * FCM message. It then reads the posted notification from Robolectric's shadow NotificationManager
 * and fires its content intent as a tap. The UI tests check the channel and texts, which screen
 * the tap opens and what Back returns to. A table-driven test asks NotificationsRedirectUtils
 * which fragment each type and parameter set maps to, without showing it. SchoolBackend is started
 * before every test.
 */
package com.edu.tutelz;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.edu.tutelz.fcm.FirebaseMessagingService;
import com.edu.tutelz.utils.NotificationsRedirectUtils;
import com.edu.tutelz.view.activities.MainActivity;
import com.edu.tutelz.view.fragments.AchievementsFragment;
import com.edu.tutelz.view.fragments.AttendanceFragment;
import com.edu.tutelz.view.fragments.GalleryDetailsFragment;
import com.edu.tutelz.view.fragments.HomeworkFragment;
import com.edu.tutelz.view.fragments.RemarksFragment;
import com.edu.tutelz.view.fragments.bulletin_notification.BulletinDetailsFragment;
import com.edu.tutelz.view.fragments.exam_results.ExamResultsPagerFragment;
import com.edu.tutelz.view.fragments.fees_payment.FeesFragment;
import com.edu.tutelz.view.fragments.fees_payment.FeesPaymentsPagerFragment;
import com.edu.tutelz.view.fragments.reminders_events.RemindersEventsPagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.SchoolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification whose tap opens the screen its type names. */
public class PushTest extends AppTest {

    @Before
    public void startBackend() {
        SchoolBackend.start();
    }

    /** Delivers a push message to the app's service; returns the notification it shows. */
    private static Notification push(String title, String body, String type, String... parameters) {
        // The action and the "gcm.n.e" and "gcm.notification.*" extras follow FCM's notification
        // message format. notification_type and the extra parameters ride along as data fields.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", body)
                .putExtra("notification_type", type);
        // Parameters are numbered from one: ("7", "14") becomes extra_parameter_1=7 and
        // extra_parameter_2=14.
        for (int i = 0; i < parameters.length; i++) {
            message.putExtra("extra_parameter_" + (i + 1), parameters[i]);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications first makes index 0 below the one this push posted.
        manager.cancelAll();
        // handleIntent is called directly on a service created by Robolectric, so the message is
        // processed without any broadcast delivery.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().handleIntent(message);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** Taps the notification and waits until the screen shows the expected text, if one is given. */
    private List<String> tap(Notification notification, String expected) throws Exception {
        // Sending the content PendingIntent does what a tap on the notification would do.
        notification.contentIntent.send();
        phone.settle();
        // Settles up to ten more times while the expected text is missing. With a null expected
        // value it settles only once.
        for (int i = 0; i < 10 && expected != null && !phone.texts().contains(expected); i++) {
            phone.settle();
        }
        // The texts are returned even when the expected one never appeared, so the caller's
        // assertion message shows what was on screen.
        return phone.texts();
    }

    @Test
    public void termFeesPushIsNotifiedAndItsTapOpensThatFee() throws Exception {
        signIn();
        Notification notification = push("Term fees", "Term 2 tuition is due.", "term_fees", "7", "14");
        // Channel, title and body are joined into one string so a single assertion reports all
        // three.
        assertEquals("TUTLEZ_PREMIUM_CHANNEL Term fees Term 2 tuition is due.", notification.getChannelId() + " "
                + notification.extras.getString(Notification.EXTRA_TITLE) + " " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));

        List<String> texts = tap(notification, "Term 2 tuition");
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertTrue(phone.fragments().toString(), phone.fragments().contains("FeesFragment"));
        assertTrue(texts.toString(), texts.contains("Term 2 tuition"));
    }

    /** A Fees screen going out of sight must not cancel the fee that a tapped push asks for. */
    @Test
    public void termFeesPushOverAFeesScreenShowsThatFeeOrItsError() throws Exception {
        signIn();
        // Opening the Fees screen first means the push arrives while a Fees screen is already
        // showing.
        tab(1);
        click(R.id.relative_layout_fees_payments);
        List<String> texts = tap(push("Term fees", "Due.", "term_fees", "7", "14"), "Term 2 tuition");
        assertTrue(texts.toString(), texts.contains("Term 2 tuition"));
        // Fee 99 is not in the data, so the same path must show the error text instead of the fee.
        texts = tap(push("Term fees", "Due.", "term_fees", "99", "14"), "Fee 99 not found.");
        assertTrue(texts.toString(), texts.contains("Fee 99 not found."));
    }

    /** The running MainActivity takes a tapped push: Back returns to a home showing the push's child. */
    @Test
    public void pushForTheOtherChildTappedOnHomeSwitchesThatHome() throws Exception {
        MainActivity main = signIn();
        tab(1);
        // "Trip form" belongs to the first child's home and serves as a marker that it is showing.
        assertTrue(phone.texts().contains("Trip form"));
        // The absence push names student 102, the second child, with a record id and a date. No
        // text is awaited because the fragment check follows.
        tap(push("Absence", "Lina was absent.", "absence", "1", "102", "2026-12-01"), null);
        assertTrue(phone.fragments().toString(), phone.fragments().contains("AttendanceFragment"));
        back();
        // Back returns to the same MainActivity instance rather than to a new one.
        assertEquals(main, phone.activity());
        List<String> texts = phone.texts();
        // After Back, home shows the second child's name and content, and the first child's marker
        // is gone.
        assertTrue(texts.toString(), texts.contains("Lina Ahmed") && texts.contains("Recorder practice") && !texts.contains("Trip form"));
    }

    @Test
    public void eachTypeOpensItsScreenOnlyWithItsIds() {
        MainActivity main = signIn();
        // The homework row expects this Date to match the "2026-12-20" parameter.
        Date homeworkDay = Date.from(Instant.parse("2026-12-20T00:00:00Z"));
        // type, extra_parameter_1..3, the screen expected (null: nothing opens)
        Object[][] rows = {
                {"results", "5", "101", null, ExamResultsPagerFragment.newInstance(101, 5)},
                {"results", "x", "101", null, null},
                {"remark", "4", "102", null, RemarksFragment.newInstance(102, 4)},
                {"remark", "4", null, null, null},
                {"achievement", "3", "101", null, AchievementsFragment.newInstance(101, 3)},
                {"reminder", "2", "11", null, RemindersEventsPagerFragment.newInstance(11, 2, 0)},
                {"homework", "14", "2026-12-20", null, HomeworkFragment.newInstance(14, homeworkDay)},
                {"homework", null, "2026-12-20", null, null},
                {"term_fees", "7", "14", null, FeesFragment.newInstance(102, 7)},
                {"term_fees", "7", "", null, null},
                {"payment", "6", "101", null, FeesPaymentsPagerFragment.newInstance(101, 6)},
                {"absence", "1", "102", "2026-12-01", AttendanceFragment.newInstance(102, 14, "2026-12-01")},
                {"absence", "1", "102", null, null},
                {"absence", "1", "999", "2026-12-01", null},
                {"event", "1", "14", null, RemindersEventsPagerFragment.newInstance(14, 1, 1)},
                {"event", "1", null, null, RemindersEventsPagerFragment.newInstance(11, 1, 1)},
                {"event", null, "14", null, null},
                {"gallery", "8", null, null, GalleryDetailsFragment.newInstance(8)},
                {"bulletin", "9", null, null, BulletinDetailsFragment.newInstance(9)},
                {"bulletin", "9.5", null, null, null},
                {"admin", "1", null, null, null},
                {"test_notification", "1", null, null, null},
        };
        // Each row adds the expected screen and the one the redirect produced, both in the form
        // screen() gives.
        List<String> expected = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        for (Object[] row : rows) {
            // Null parameters are put as null String extras, so the redirect sees a missing value
            // just as it would for an absent extra.
            Intent intent = new Intent(main, MainActivity.class)
                    .putExtra("notification_type", (String) row[0])
                    .putExtra("extra_parameter_1", (String) row[1])
                    .putExtra("extra_parameter_2", (String) row[2])
                    .putExtra("extra_parameter_3", (String) row[3]);
            // The term_fees row expects class 14 to resolve to student 102, and an event with no
            // class expects class 11.
            expected.add(row[0] + " " + screen((Fragment) row[4]));
            // A new NotificationsRedirectUtils is built for each row, so no state carries over
            // from an earlier row.
            opened.add(row[0] + " " + screen(NotificationsRedirectUtils.newInstance(main).getRedirectNotificationView(intent)));
        }
        // One list comparison shows every mismatching row at once, not just the first.
        assertEquals(expected, opened);
    }

    private static String screen(Fragment fragment) {
        // A fragment is rendered as its simple class name plus the string form of its arguments,
        // so two rows match only when both print the same, and null prints "nothing".
        return fragment == null ? "nothing" : fragment.getClass().getSimpleName() + fragment.getArguments();
    }
}
