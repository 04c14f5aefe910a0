/*
 * Tests the notifications screen and its presenter against the backend data that AppTest signs in
 * to. The UI tests open the bell list and read its rows as date headers and titles. They check
 * which notification ids end up in the parent's read_notifications collection as pages load, and
 * that a row opens its details. The presenter test drives NotificationsPresenter directly through
 * a proxy view. It checks that notifications from several sources merge into pages of ten, newest
 * first.
 */
package com.edu.tutelz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.contracts.NotificationsContract;
import com.edu.tutelz.managers.UserManager;
import com.edu.tutelz.managers.apis.NotificationsManager;
import com.edu.tutelz.models.Notification;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.NotificationsPresenter;
import com.edu.tutelz.view.activities.MainActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NotificationsTest extends AppTest {

    /** Headers and titles of the rows on screen, top to bottom; an unseen one ends with " *". */
    private List<String> rows() {
        RecyclerView list = (RecyclerView) view(R.id.recycler_view_notification);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.txt_notification_title);
            // A row with no title view but with a header view is a date header; a row with neither
            // is skipped.
            if (title == null && row.findViewById(R.id.txt_header) != null) {
                rows.add(((TextView) row.findViewById(R.id.txt_header)).getText().toString());
            } else if (title != null) {
                // The " *" suffix comes from the visibility of image_not_seen, so it reflects what
                // the adapter drew, not what Firestore holds.
                boolean unseen = row.findViewById(R.id.image_not_seen).getVisibility() == View.VISIBLE;
                rows.add(title.getText() + (unseen ? " *" : ""));
            }
        }
        return rows;
    }

    private List<String> readIds() {
        List<String> ids = new ArrayList<>();
        // getResult is read straight after get(), which assumes the task has already completed.
        for (DocumentSnapshot doc : FirebaseFirestore.getInstance().collection("data/2026/parents/1/read_notifications").get().getResult().getDocuments()) {
            ids.add(doc.getId());
        }
        // The ids are sorted as strings, so "22" comes before "3", which is the order the expected
        // lists use.
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void bellListsMergedPagesMarksReadAndOpensDetails() {
        // The pages below are counted without the home screen's December remark.
        FirebaseFirestore.getInstance().document("data/2026/students/101/notifications/51").delete();
        signIn();
        click(R.id.btn_notification);
        assertTrue(phone.fragments().contains("NotificationFragment"));
        assertEquals(Arrays.asList("16.11.26", "Winter break", "15.11.26", "Star of the week *", "14.11.26"),
                rows().subList(0, 5));
        // The first page (ten, from all three sources) is marked read.
        assertEquals(Arrays.asList("2", "22", "23", "24", "3", "4", "42", "43", "44", "5"), readIds());

        RecyclerView list = (RecyclerView) view(R.id.recycler_view_notification);
        // The first scroll reaches the end of the first page and triggers the next load. The
        // second scroll, after settling, reaches the end of the now longer list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle();
        List<String> rows = rows();
        assertEquals(Arrays.asList("Great effort *", "02.11.26", "Class photo *", "01.11.26", "School reopens *"),
                rows.subList(rows.size() - 5, rows.size()));
        // Once the later pages have loaded, thirteen ids are recorded as read, up from the first
        // page's ten.
        assertEquals(13, readIds().size());

        ((View) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.layout_notification)).performClick();
        phone.settle();
        assertTrue(phone.fragments().contains("NotificationDetailsFragment"));
        assertTrue(phone.texts().contains("School reopens on Sunday at 7:30."));
    }

    @Test
    public void backFromDetailsKeepsTheReadState() {
        signIn();
        click(R.id.btn_notification);
        List<String> rows = rows();
        // The rows must include a read and an unseen notification, so the comparison after Back
        // covers both marker states.
        assertTrue(rows.toString(), rows.contains("Winter break") && rows.contains("New remark *"));
        view(R.id.layout_notification).performClick();
        phone.settle();
        assertTrue(phone.fragments().contains("NotificationDetailsFragment"));
        back();
        // The whole list is compared, unseen markers included, so opening details and returning
        // neither reorders rows nor changes the markers.
        assertEquals(rows, rows());
    }

    @Test
    public void pagesMergeNewestFirstAndEachSourceKeepsItsCursor() {
        // Lina's class gets twenty notifications between the school's 13 and 9 November ones, so
        // the school is on page 1, missing from page 2 and back on page 3.
        for (int i = 1; i <= 20; i++) {
            Map<String, Object> notification = new HashMap<>();
            notification.put("title", "Class " + i);
            // The dates are 10 November plus i hours, so "Class 20" (20:00) is the newest and ids
            // run from 201 to 220.
            notification.put("date", Date.from(Instant.parse("2026-11-10T00:00:00Z").plusSeconds(3600L * i)));
            FirebaseFirestore.getInstance().collection("data/2026/classes/14/notifications").document(String.valueOf(200 + i)).set(notification);
        }
        MainActivity activity = signIn();
        // Index 1 is the second child, whose class 14 received the notifications above.
        Student lina = UserManager.getInstance().getCurrentUser(activity).getStudents().get(1);
        final List<List<String>> pages = new ArrayList<>();
        NotificationsPresenter presenter = new NotificationsPresenter(lina);
        // The proxy stands in for the view. Each onNotificationsFetched call is recorded as one
        // page of titles. isActive answers true so the presenter keeps delivering, and every other
        // method returns null.
        presenter.attachView((NotificationsContract.NotificationView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{NotificationsContract.NotificationView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onNotificationsFetched")) {
                        List<String> page = new ArrayList<>();
                        for (Object notification : (List<?>) args[0]) {
                            page.add(((Notification) notification).getTitle());
                        }
                        pages.add(page);
                    }
                    return method.getName().equals("isActive") ? Boolean.TRUE : null;
                }));
        // The loop stops once the presenter reports that everything is loaded, or after six pages
        // so that a presenter that never finishes cannot loop forever.
        while (!presenter.hasLoadedAllItems() && pages.size() < 6) {
            presenter.fetchNotifications(NotificationsManager.newInstance(activity));
            phone.settle();
        }
        // The two school notifications newer than 10 November come first, then the twenty class
        // ones newest first, then the three older ones, 25 in all.
        List<String> expected = new ArrayList<>(Arrays.asList("Winter break", "Canteen menu"));
        for (int i = 20; i >= 1; i--) {
            expected.add("Class " + i);
        }
        expected.addAll(Arrays.asList("Fee reminder", "Open day", "School reopens"));
        // With pages of ten: index k from 2 to 21 is "Class " + (22 - k). Page 2 is therefore
        // Class 12 down to Class 3 with no school entry, and page 3 is Class 2, Class 1 and the
        // three older school ones.
        assertEquals(expected.subList(0, 10), pages.get(0));
        assertEquals(expected.subList(10, 20), pages.get(1));
        assertEquals(expected.subList(20, 25), pages.get(2));
        // The fourth fetch returns nothing, after which hasLoadedAllItems ends the loop, so
        // exactly four pages are recorded.
        assertEquals(Collections.emptyList(), pages.get(3));
        assertEquals(4, pages.size());
    }
}
