/*
 * Tests the timetable and homework screens. openSummaryTile signs in, selects the summary tab,
 * notes the timetable day and taps a tile. rows flattens a list's laid-out rows into text. The two
 * tapDay overloads move the homework calendar to a month and click one day cell found by walking
 * the view tree. Some tests delete store documents before openSummaryTile, so the screens load
 * without them.
 */
package com.edu.tutelz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.view.activities.MainActivity;
import com.edu.tutelz.view.fragments.timetable.TimetablePagerFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Timetable and homework, both opened from the summary tab's tiles. */
public class TimetableHomeworkTest extends AppTest {

    /** Returns the day the summary's timetable card names, e.g. "Today (Thursday)". */
    private String openSummaryTile(int tile) {
        signIn();
        ((MainActivity) phone.activity()).getTabsLayout().getTabAt(1).select();
        phone.settle();
        String summaryDay = ((TextView) view(R.id.txt_timetable_day)).getText().toString();
        click(tile);
        return summaryDay;
    }

    /** The texts of each row's views with these ids, row by row. */
    private static List<String> rows(RecyclerView list, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void timetableOpensOnTheSummaryDayWithATabPerDay() {
        String summaryDay = openSummaryTile(R.id.relative_layout_timetable);
        TimetablePagerFragment pager = (TimetablePagerFragment) ((MainActivity) phone.activity()).getCurrentFragment();
        TabLayout tabs = pager.mTabsLayout;
        assertEquals(5, tabs.getTabCount());
        assertEquals("Monday", tabs.getTabAt(0).getText());
        // The selected tab indexes both arrays. For example, position 2 (Wednesday) expects Math
        // at 08:00 and Art at 08:50.
        int selected = tabs.getSelectedTabPosition();
        assertTrue(summaryDay, summaryDay.contains(tabs.getTabAt(selected).getText()));
        String[] firstSubjects = {"English", "Science", "Math", "English", "Arabic"};
        String[] secondSubjects = {"Math", "Arabic", "Art", "Music", "Sports"};
        View page = null;
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            // The visible page is the child fragment whose user-visible hint is set; if none has
            // it, page stays null and the next line throws.
            if (f.getUserVisibleHint()) {
                page = f.getView();
            }
        }
        RecyclerView periods = page.findViewById(R.id.recycler_view_subjects);
        assertEquals(Arrays.asList(firstSubjects[selected], "08:00 - 08:45", secondSubjects[selected], "08:50 - 09:35"),
                rows(periods, R.id.txt_item_description, R.id.txt_from_to_hour));
        assertNotNull(((ImageView) periods.getChildAt(0).findViewById(R.id.image_item)).getDrawable());
    }

    @Test
    public void noPeriodsShowsThereIsNoTimetable() {
        // Deletes timetable periods 1 to 10 before sign-in, so the timetable loads empty.
        for (int i = 1; i <= 10; i++) {
            FirebaseFirestore.getInstance().document("data/2026/classes/11/timetable_periods/" + i).delete();
        }
        openSummaryTile(R.id.relative_layout_timetable);
        assertTrue(phone.texts().toString(), phone.texts().contains("There is no timetable for now"));
    }

    private void tapDay(MaterialCalendarView calendar, int year, int month, int day) throws Exception {
        // CalendarDay months are 0-based, so 0 is January. Moving to the month first puts the
        // target day's cell on screen before the search.
        calendar.setCurrentDate(CalendarDay.from(year, month, 1));
        phone.settle();
        tapDay(calendar, CalendarDay.from(year, month, day));
        phone.settle();
    }

    /**
     * The search is depth-first and stops at the first click. It returns what performClick
     * returns. A shown DayView with another date returns false without searching further.
     */
    private boolean tapDay(View view, CalendarDay day) throws Exception {
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown()) {
            java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
            // setAccessible lets the call through even when the declaring class itself is not
            // public.
            getDate.setAccessible(true);
            if (day.equals(getDate.invoke(view))) {
                return view.performClick();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapDay(((ViewGroup) view).getChildAt(i), day)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeworkShowsTheChosenDay() throws Exception {
        openSummaryTile(R.id.relative_layout_homework);
        MaterialCalendarView calendar = (MaterialCalendarView) view(R.id.calendarView);
        // The calendar opens with today selected.
        assertEquals(CalendarDay.today(), calendar.getSelectedDate());
        RecyclerView list = (RecyclerView) view(R.id.recycler_view_homework);

        // 8 January 2030 is a Tuesday and has one Math homework.
        tapDay(calendar, 2030, 0, 8);
        assertEquals(Arrays.asList("Math", "Exercises 1 to 5 on page 42."), rows(list, R.id.txt_subject, R.id.txt_description));

        // Thursday of the same week comes from the week already fetched, so a deletion since then
        // doesn't show.
        FirebaseFirestore.getInstance().document("data/2026/classes/11/homework/3").delete();
        tapDay(calendar, 2030, 0, 10);
        assertEquals(Arrays.asList("English", "Science"), rows(list, R.id.txt_subject));

        // 14 January 2030 is the Monday of the next week, so its homework is loaded again rather
        // than taken from the earlier week.
        tapDay(calendar, 2030, 0, 14);
        assertEquals(Arrays.asList("Art", "Paint a winter scene."), rows(list, R.id.txt_subject, R.id.txt_description));
    }
}
