/*
 * UI tests for the reminders and events lists and the calendar marks, run through the phone helper
 * against the store's test data. The helpers walk the live view tree. find collects the views that
 * match a predicate, and list picks the n-th RecyclerView with an id. rows turns a list's laid-out
 * rows into strings. field reads private fields by reflection, and day, mark and marked use it to
 * inspect calendar cells of March 2030. The tests write to or delete from the store before signIn,
 * so the screens load the changed data.
 */
package com.edu.tutelz;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.view.activities.MainActivity;
import com.google.firebase.firestore.FirebaseFirestore;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RemindersTest extends AppTest {

    /**
     * Depth-first search. A matching view is added and its children are not searched. A
     * non-matching ViewGroup has its children searched in order. It returns the same list it was
     * given, so callers can pass a new list inline.
     */
    private List<View> find(View view, Predicate<View> test, List<View> found) {
        if (test.test(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), test, found);
            }
        }
        return found;
    }

    /** The n-th list with this id on the screen. */
    private RecyclerView list(int id, int n) {
        // The whole window is searched from the decor view, so lists on pages that are not
        // selected also count. get(n) throws IndexOutOfBoundsException when fewer than n + 1 lists
        // match. The events tab reuses the reminders list id, so it is reached as n = 1.
        return (RecyclerView) find(phone.activity().getWindow().getDecorView(),
                v -> v.getId() == id && v instanceof RecyclerView, new ArrayList<>()).get(n);
    }

    /** Month headers and titles of the list's rows; today's rows marked " (Today)". */
    private List<String> rows(RecyclerView list) {
        // Only the children currently laid out are read, which is why the first test asks for a
        // 2000dp-tall screen. A row without txt_title is taken as a header and must then have
        // txt_header, or this throws NullPointerException.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.txt_title);
            if (title == null) {
                rows.add(((TextView) row.findViewById(R.id.txt_header)).getText().toString());
            } else {
                // A row counts as today only when its day label reads exactly "Today". For
                // example, title "Permission slip" with day "Today" gives "Permission slip
                // (Today)".
                boolean today = "Today".equals(((TextView) row.findViewById(R.id.txt_day)).getText().toString());
                rows.add(title.getText() + (today ? " (Today)" : ""));
            }
        }
        return rows;
    }

    private static Object field(Object target, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses. Any
            // reflective failure becomes an IllegalStateException, so callers need no checked
            // exceptions.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** This day of March 2030 on the calendar. */
    private View day(int day) {
        // Cells are matched by simple class name and by their private date field. CalendarDay
        // months here are 0-based, so month 2 is March. isShown drops cells of month pages that
        // are off screen, and the assert demands exactly one match.
        List<View> found = find(view(R.id.calendarView), v -> v.getClass().getSimpleName().equals("DayView") && v.isShown()
                && CalendarDay.from(2030, 2, day).equals(field(v, "date")), new ArrayList<>());
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The mark the calendar draws behind the day. */
    private Drawable mark(int day) {
        return (Drawable) field(day(day), "customBackground");
    }

    private boolean marked(int day, int drawable) {
        Drawable mark = mark(day);
        // Drawables loaded from the same resource share one ConstantState, so an identity
        // comparison tells which resource the mark came from. A missing mark gives false.
        return mark != null && mark.getConstantState() == phone.activity().getResources().getDrawable(drawable).getConstantState();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void remindersEventsByMonthAndCalendar() {
        // 23:59 keeps the reminder on today's date, and later than the current time whenever the
        // test runs before that minute.
        Calendar endOfToday = Calendar.getInstance();
        endOfToday.set(Calendar.HOUR_OF_DAY, 23);
        endOfToday.set(Calendar.MINUTE, 59);
        Map<String, Object> reminder = new HashMap<>();
        reminder.put("title", "Permission slip");
        reminder.put("date", endOfToday.getTime());
        // Written before signIn, so the load after sign-in includes this document.
        FirebaseFirestore.getInstance().collection("data/2026/classes/11/reminders").document("30").set(reminder);
        // Listed without the home screen's 2030 reminders and event.
        for (int id = 4; id <= 8; id++) {
            FirebaseFirestore.getInstance().document("data/2026/classes/11/reminders/" + id).delete();
        }
        FirebaseFirestore.getInstance().document("data/2026/events/4").delete();
        signIn();
        click(R.id.layout_reminders_events);

        // The first two rows must be this month's header and the new reminder flagged as today.
        // The 2030 rows are compared from "March 2030" to the end, so rows between the two groups
        // do not matter.
        List<String> reminders = rows(list(R.id.recycler_view_reminders, 0));
        String thisMonth = new SimpleDateFormat("MMMM yyyy").format(endOfToday.getTime());
        assertEquals(Arrays.asList(thisMonth, "Permission slip (Today)"), reminders.subList(0, 2));
        assertEquals(Arrays.asList("March 2030", "Spring project", "Poem recital", "April 2030", "Book report", "Earth day",
                "May 2030", "Maths test", "Swimming", "June 2030", "Sports kit", "Report cards"), reminders.subList(reminders.indexOf("March 2030"), reminders.size()));
        ((ViewGroup) ((ViewGroup) view(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        phone.settle();
        List<String> events = rows(list(R.id.recycler_view_reminders, 1));
        assertEquals(Arrays.asList("March 2030", "Spring concert", "Zoo visit", "April 2030", "School anniversary"),
                events.subList(events.indexOf("March 2030"), events.size()));

        click(R.id.item_calendar);
        assertTrue(phone.fragments().contains("CalendarFragment"));
        ((MaterialCalendarView) view(R.id.calendarView)).setCurrentDate(CalendarDay.from(2030, 2, 1), false);
        phone.settle();
        // The marks follow the 2030 data. Day 4 has a reminder, day 25 an event, day 18 both
        // (drawn as a LayerDrawable), and day 5 neither (null).
        assertTrue(marked(4, R.drawable.shape_calendar_reminder));
        assertTrue(marked(25, R.drawable.shape_calendar_event));
        assertTrue(mark(18) instanceof LayerDrawable);
        assertEquals(null, mark(5));
        // Tapping day 18 narrows both lists to that day. The first row of each must be that day's
        // reminder and event.
        day(18).performClick();
        phone.settle();
        assertEquals(Arrays.asList("Poem recital", "Spring concert"), Arrays.asList(
                ((TextView) list(R.id.recycler_view_reminders, 0).getChildAt(0).findViewById(R.id.txt_event_title)).getText().toString(),
                ((TextView) list(R.id.recycler_view_events, 0).getChildAt(0).findViewById(R.id.txt_event_title)).getText().toString()));
    }

    @Test
    public void reminderPushScrollsToTheNotifiedReminder() {
        signIn();
        // The notification extras name the reminder type, and the two parameters identify the
        // reminder in the data file.
        Intent push = new Intent().putExtra("notification_type", "reminder")
                .putExtra("extra_parameter_1", "18").putExtra("extra_parameter_2", "11");
        phone.launch(MainActivity.class, push);
        assertTrue(phone.fragments().contains("RemindersFragment"));
        RecyclerView list = list(R.id.recycler_view_reminders, 0);
        // A first visible position above 0 shows the list scrolled down to bring the notified
        // reminder into view.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        assertTrue(rows(list).contains("Report cards"));
    }
}
