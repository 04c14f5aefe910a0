/*
 * Signs in through the inherited helpers and checks the home screen: its tabs and toolbar,
 * switching child from the toolbar's dialog, the dashboard tiles, the summary's cards, timetable
 * and food menu, and the gallery's albums and photo pager. Data is read from the fake Firestore,
 * which some tests change first by writing extra timetable periods or deleting the parent's
 * students. The timetable tests move the default time zone so the local clock shows a chosen hour;
 * the zone taken when the test object is built is put back after each test. Small helpers read
 * summary cards as text, turn shown dates into sortable strings and pick a child by position.
 */
package com.edu.tutelz;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: shell and child switch, dashboard, summary, gallery; then their rules. */
public class HomeTest extends AppTest {

    /**
     * JUnit builds a new instance for each test, so this holds the default zone from before that
     * test's changes.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void homeShowsChildAndSwitchingChildReloadsTabs() {
        signIn();
        assertEquals(4, ((TabLayout) view(R.id.tabs_layout)).getTabCount());
        assertEquals("Omar Ahmed", text(R.id.txt_child_name));
        // The bell's drawable must have been made from the active icon resource.
        assertEquals(R.drawable.notification_icon_active,
                shadowOf(((ImageButton) view(R.id.btn_notification)).getDrawable()).getCreatedFromResId());
        ViewGroup bar = (ViewGroup) view(R.id.toolbar);
        // Counts toolbar children that hold the bell and have been given a width, so exactly one
        // bell is both present and laid out.
        int bellsSeen = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).findViewById(R.id.btn_notification) != null && bar.getChildAt(i).getWidth() > 0) {
                bellsSeen++;
            }
        }
        assertEquals(1, bellsSeen);
        tab(1);
        assertTrue(cards(0).contains("Trip form"));
        assertEquals("Lina Ahmed", switchChild(1));
        // Picking a child closes the list dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Lina Ahmed", text(R.id.txt_child_name));
        // The summary is reloaded for the new child: that child's card is there and the first
        // child's is gone.
        assertTrue(cards(0).toString(), cards(0).contains("Recorder practice") && !cards(0).contains("Trip form"));
    }

    @Test
    public void dashboardTilesOpenTheirScreens() {
        signIn();
        int[] tiles = {R.id.layout_attendance, R.id.layout_remarks, R.id.layout_achievemetns, R.id.layout_exam_results, R.id.layout_feedback};
        String[] screens = {"AttendanceFragment", "RemarksFragment", "AchievementsFragment", "ExamResultsPagerFragment", "FeedbackFragment"};
        for (int i = 0; i < tiles.length; i++) {
            // back() after each check returns to the dashboard, so the next tile is clicked from
            // there.
            click(tiles[i]);
            assertTrue(phone.fragments().toString(), phone.fragments().contains(screens[i]));
            back();
        }
    }

    @Test
    public void dashboardWithoutChildSaysSo() {
        // Deleting both students of parent 1 before sign-in leaves no child to select.
        FirebaseFirestore.getInstance().document("data/2026/parents/1/students/101").delete();
        FirebaseFirestore.getInstance().document("data/2026/parents/1/students/102").delete();
        signIn();
        view(R.id.layout_attendance).performClick();
        // Runs pending main-thread work, so the message is on screen before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phone.texts().toString(), phone.texts().contains("No child is selected"));
        // The dashboard stays open instead of moving to the attendance screen.
        assertTrue(phone.fragments().contains("DashboardFragment"));
    }

    @Test
    public void summaryShowsCardsTimetableMealsAndItsTilesOpenScreens() {
        signIn();
        tab(1);
        assertTrue(cards(0).contains("Trip form"));
        // Page 1 holds the events and must show at least one card.
        assertFalse(cards(1).isEmpty());
        assertTrue(text(R.id.txt_timetable_day).startsWith("Today ("));
        assertTrue(((RecyclerView) view(R.id.recycler_view_timetable)).getChildCount() > 0);
        assertTrue(text(R.id.txt_food_menu_day).startsWith("Today ("));
        int[] tiles = {R.id.relative_layout_homework, R.id.relative_layout_timetable, R.id.relative_layout_food_menu,
                R.id.relative_layout_fees_payments, R.id.layout_reminders_events};
        String[] screens = {"HomeworkFragment", "TimetablePagerFragment", "FoodMenuPagerFragment",
                "FeesPaymentsPagerFragment", "RemindersEventsPagerFragment"};
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            assertTrue(phone.fragments().toString(), phone.fragments().contains(screens[i]));
            back();
        }
    }

    /** Chooses the child at this position in the toolbar's list; returns the name it shows. */
    private String switchChild(int position) {
        click(R.id.txt_child_name);
        // The list lives in the latest dialog, the one opened by tapping the child name.
        RecyclerView children = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_students);
        // position indexes the list's laid-out child views, not adapter items.
        String name = ((TextView) children.getChildAt(position).findViewById(R.id.txt_child_name)).getText().toString();
        children.getChildAt(position).performClick();
        phone.settle();
        return name;
    }

    /** The card's title follows the page shown, also when a reload brings a new pager adapter. */
    @Test
    public void summaryCardTitleMatchesItsPageAfterAReload() {
        signIn();
        tab(1);
        ViewPager pager = (ViewPager) view(R.id.view_pager_events_reminders);
        // True when only the title for the current page shows: events on page 1, reminders on page
        // 0.
        BooleanSupplier titleMatchesPage = () -> view(R.id.txt_events).isShown() == (pager.getCurrentItem() == 1)
                && view(R.id.txt_reminders).isShown() == (pager.getCurrentItem() == 0);
        ((ViewGroup) ((ViewGroup) view(R.id.tabs_layout_events_reminders)).getChildAt(0)).getChildAt(1).performClick();
        phone.settle();
        assertTrue(pager.getCurrentItem() == 1 && titleMatchesPage.getAsBoolean());
        switchChild(1);
        // Switching child reloads the summary, and the title must still match the page then shown.
        assertTrue(titleMatchesPage.getAsBoolean());
    }

    @Test
    public void galleryOpensAlbumGridAndPhotoPager() {
        signIn();
        tab(2);
        RecyclerView albums = (RecyclerView) view(R.id.recycler_view_albums);
        View first = albums.getChildAt(0);
        assertEquals("Concert rehearsal", ((TextView) first.findViewById(R.id.txt_album_name)).getText().toString());
        // The album reports six photos though its row shows four thumbnails.
        assertEquals("6 photos", ((TextView) first.findViewById(R.id.txt_no_photos)).getText().toString());
        assertEquals(4, ((RecyclerView) first.findViewById(R.id.recycler_view_album_photos)).getChildCount());
        assertEquals("Book fair", ((TextView) albums.getChildAt(1).findViewById(R.id.txt_album_name)).getText().toString());
        first.findViewById(R.id.layout_num_photos).performClick();
        phone.settle();
        // Tapping the photo count opens the album's detail screen, with all six photos in a grid.
        assertTrue(phone.fragments().contains("GalleryDetailsFragment"));
        assertTrue(phone.texts().contains("Concert rehearsal"));
        RecyclerView grid = (RecyclerView) view(R.id.recycler_view_album_photos);
        assertEquals(6, grid.getChildCount());
        // Tapping the third photo opens a dialog pager at index 2, with one indicator dot per
        // photo.
        grid.getChildAt(2).findViewById(R.id.album_photo).performClick();
        phone.settle();
        Dialog pager = ShadowDialog.getLatestDialog();
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager_news_photos)).getCurrentItem());
        ViewGroup indicator = pager.findViewById(R.id.indicator);
        assertEquals(6, indicator.getChildCount());
        pager.findViewById(R.id.img_back).performClick();
        assertFalse(pager.isShowing());
    }

    /** Ten albums a page, newest first; scrolling to the end loads the next until a page comes back empty. */
    @Test
    public void galleryLoadsTenAPageOnScrollUntilAnEmptyPage() {
        signIn();
        tab(2);
        RecyclerView albums = (RecyclerView) view(R.id.recycler_view_albums);
        // After the first load the adapter holds 11 items.
        assertEquals(11, albums.getAdapter().getItemCount());
        // Two scrolls to the end leave 12 items, the last one at position 11.
        for (int i = 0; i < 2; i++) {
            albums.scrollToPosition(albums.getAdapter().getItemCount() - 1);
            phone.settle();
        }
        assertEquals(12, albums.getAdapter().getItemCount());
        View last = albums.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("Orientation day", ((TextView) last.findViewById(R.id.txt_album_name)).getText().toString());
    }

    /** The next four reminders from now, soonest first: past ones and later ones are left out. */
    @Test
    public void summaryShowsNextFourReminders() {
        signIn();
        tab(1);
        List<String> cards = cards(0);
        // Four cards of two entries each, date then title.
        assertEquals(cards.toString(), 8, cards.size());
        assertFalse(cards.contains("Spelling test") || cards.contains("Year-end show"));
        // Dates sit at even positions; each must not be later than the next card's date.
        for (int i = 2; i < cards.size(); i += 2) {
            assertTrue(cards.toString(), day(cards.get(i - 2)).compareTo(day(cards.get(i))) <= 0);
        }
        // The first card is dated today or later; yyyyMMdd strings compare in date order.
        assertTrue(day(cards.get(0)).compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) >= 0);
    }

    /** Before 16:00 the summary shows today's timetable, an exception dated today replacing it. */
    @Test
    public void timetableBeforeFourIsTodaysWithTodaysException() {
        Calendar today = at(10);
        // DAY_OF_WEEK is 1 for Sunday, so day numbers run from 0 for Sunday to 6 for Saturday.
        int day = today.get(Calendar.DAY_OF_WEEK) - 1;
        // A week later keeps the same weekday, so that exception matches the day but not the date
        // and must be left out.
        Date nextWeek = new Date(today.getTimeInMillis() + 7 * 24 * 3600000L);
        period("91", day, "Regular slot", null);
        period("92", day, "Exam today", today.getTime());
        period("93", day, "Exam next week", nextWeek);
        // Only the exception dated today shows: one row, replacing the regular slot.
        assertTimetable(new SimpleDateFormat("EEEE").format(today.getTime()), "Exam today");
    }

    /** From 16:00 it shows tomorrow's, an exception dated tomorrow replacing it. */
    @Test
    public void timetableFromFourIsTomorrowsWithTomorrowsException() {
        Calendar tomorrow = at(20);
        // From 16:00 the summary uses tomorrow, so the periods are written for tomorrow's weekday.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int day = tomorrow.get(Calendar.DAY_OF_WEEK) - 1;
        period("91", day, "Regular slot", null);
        period("92", day, "Exam tomorrow", tomorrow.getTime());
        assertTimetable(new SimpleDateFormat("EEEE").format(tomorrow.getTime()), "Exam tomorrow");
    }

    private void assertTimetable(String dayName, String subject) {
        signIn();
        tab(1);
        // The header says Today followed by the weekday shown, even when that is tomorrow's.
        assertEquals("Today (" + dayName + ")", text(R.id.txt_timetable_day));
        RecyclerView periods = (RecyclerView) view(R.id.recycler_view_timetable);
        assertEquals(1, periods.getChildCount());
        assertTrue(phone.texts().contains(subject));
    }

    /** Moves the default time zone so the local clock reads the given hour; returns local now. */
    private Calendar at(int hour) {
        long now = System.currentTimeMillis();
        // now / 3600000 % 24 is the current UTC hour, and the offset moves it to the wanted hour;
        // at 15:20 UTC, at(10) gives an offset of -5 hours and a local time of 10:20.
        int offset = hour - (int) (now / 3600000 % 24);
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "Test"));
        return Calendar.getInstance();
    }

    private void period(String id, int day, String subject, Date exceptionDate) {
        Map<String, Object> period = new HashMap<>();
        Map<String, Object> name = new HashMap<>();
        name.put("name", subject);
        period.put("subject", name);
        // Numbers are stored as long, the type Firestore gives back for integers.
        period.put("day", (long) day);
        period.put("number", 9L);
        // exception is true only when a date is given; otherwise exception_date is null.
        period.put("exception", exceptionDate != null);
        period.put("exception_date", exceptionDate);
        FirebaseFirestore.getInstance().document("data/2026/classes/11/timetable_periods/" + id).set(period);
    }

    /** yyyyMMdd of a card date shown as dd.MM.yyyy. */
    private static String day(String shown) {
        // For example, 14.03.2018 becomes 20180314, so plain string comparison follows date order.
        return shown.substring(6) + shown.substring(3, 5) + shown.substring(0, 2);
    }

    /** Dates and titles of the cards on the summary's page 0 (reminders) or 1 (events). */
    private List<String> cards(int page) {
        ViewPager pager = (ViewPager) view(R.id.view_pager_events_reminders);
        // Each page is taken as the pager's child at that index, and the laid-out rows of its list
        // are read.
        RecyclerView list = pager.getChildAt(page).findViewById(R.id.recycler_view_events_reminders);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row adds its date and then its title, so dates sit at even positions.
            cards.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_event_date)).getText().toString());
            cards.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_event_title)).getText().toString());
        }
        return cards;
    }
}
