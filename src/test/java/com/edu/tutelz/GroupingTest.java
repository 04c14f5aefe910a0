/*
 * Checks two ways of grouping dated rows under headers. Day grouping runs GroupingUtils directly
 * on items whose dates come from short day-and-time strings, and reads the result back as text.
 * Month grouping feeds reminders from Firestore to a RemindersPresenter and records the rows its
 * view receives. The second test moves the default zone to New York and puts it back in a finally
 * block, so month edges follow that zone only while it runs.
 */
package com.edu.tutelz;

import com.edu.tutelz.contracts.RemindersContract;
import com.edu.tutelz.models.Reminder;
import com.edu.tutelz.presenters.RemindersPresenter;
import com.edu.tutelz.utils.GroupingUtils;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class GroupingTest extends AppTest {

    private static GroupingUtils.GroupingByInterface at(String time) throws Exception {
        // Year and month are not parsed, so the date falls in January 1970 in the default zone;
        // only day and time differ between items.
        Date date = new SimpleDateFormat("dd HH:mm").parse(time);
        return () -> date;
    }

    /** Rows as text: a day header as "[dd]", an item as its time. */
    private static List<String> dayRows(GroupingUtils.GroupingByInterface lastOfPreviousPage, GroupingUtils.GroupingByInterface... items) {
        List<String> rows = new ArrayList<>();
        GroupingUtils<GroupingUtils.GroupingByInterface> grouping = GroupingUtils.newInstance();
        for (Object row : grouping.groupWithHeader(new ArrayList<>(Arrays.asList(items)), lastOfPreviousPage)) {
            // A HeaderCell carries a date printed as its day; any other row is an item printed as
            // its time.
            rows.add(row instanceof GroupingUtils.HeaderCell
                    ? new SimpleDateFormat("[dd]").format(((GroupingUtils.HeaderCell) row).getHeader())
                    : new SimpleDateFormat("HH:mm").format(((GroupingUtils.GroupingByInterface) row).getGroupingBy()));
        }
        return rows;
    }

    @Test
    public void dayGroupingSortsNewestFirstAndContinuesAcrossPages() throws Exception {
        // Three items over two days come out newest first, with a header before the first item of
        // each day: 04 23:30, then 04 00:10, then 02 09:00.
        assertEquals(Arrays.asList("[04]", "23:30", "00:10", "[02]", "09:00"),
                dayRows(null, at("02 09:00"), at("04 00:10"), at("04 23:30")));
        // The next page goes on under the last row's day, and opens a header only for a new day.
        assertEquals(Arrays.asList("07:00", "[01]", "12:00"), dayRows(at("02 09:00"), at("01 12:00"), at("02 07:00")));
    }

    @Test
    public void monthGroupingSortsOldestFirstUnderOneHeaderPerMonthInTheDeviceZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // Grouped without the home screen's 2030 reminders, some of which share a day with these.
            for (int id = 4; id <= 8; id++) {
                FirebaseFirestore.getInstance().document("data/2026/classes/11/reminders/" + id).delete();
            }
            // 1 April 2030 at 09:00 in New York.
            Map<String, Object> april = new HashMap<>();
            april.put("title", "April trip");
            april.put("date", new Date(1901278800000L));
            FirebaseFirestore.getInstance().collection("data/2026/classes/11/reminders").document("31").set(april);
            ArrayList<Reminder> reminders = new ArrayList<>();
            for (DocumentSnapshot doc : FirebaseFirestore.getInstance().collection("data/2026/classes/11/reminders").get().getResult().getDocuments()) {
                reminders.add(doc.toObject(Reminder.class));
            }
            // Shuffled, so the expected order can only come from the presenter's own sorting.
            Collections.shuffle(reminders);
            final List<String> rows = new ArrayList<>();
            RemindersPresenter presenter = new RemindersPresenter();
            // The proxy view records each header's text and each reminder's title, and returns
            // null for every call.
            presenter.attachView((RemindersContract.RemindersView) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{RemindersContract.RemindersView.class}, (proxy, method, args) -> {
                        if (method.getName().equals("onRemindersFetchedWithHeaders")) {
                            for (Object row : (List<?>) args[0]) {
                                rows.add(row instanceof Reminder ? ((Reminder) row).getTitle() : ((RemindersPresenter.ReminderHeader) row).getHeader());
                            }
                        }
                        return null;
                    }));
            presenter.groupRemindersWithHeader(reminders);
            // Months run oldest first, from December 2026 to June 2030, each header appearing once
            // with that month's reminders below it.
            assertEquals(Arrays.asList("December 2026", "Spelling test", "Science project", "January 2027", "Library books",
                    "March 2030", "Spring project", "Poem recital", "April 2030", "April trip", "Book report", "Earth day",
                    "May 2030", "Maths test", "Swimming", "June 2030", "Sports kit", "Report cards"), rows);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
