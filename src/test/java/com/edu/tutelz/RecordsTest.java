/*
 * Signs in, opens a screen from home and checks what it shows: achievements, remarks, fees and
 * payments, the food menu and feedback. The achievements and remarks tests then relaunch
 * MainActivity with push-style extras and check that the screen scrolls to the named item. The
 * fees test changes amounts in Firestore first. The feedback tests create entries and read back
 * the stored documents and the school's id counter.
 */
package com.edu.tutelz;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.edu.tutelz.view.activities.MainActivity;
import com.edu.tutelz.view.fragments.feedback.FeedbackFragment;
import com.edu.tutelz.view.fragments.food_menu.FoodMenuPagerFragment;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Achievements, remarks, fees and payments, food menu and feedback, from the app's start. */
public class RecordsTest extends AppTest {

    @Test
    public void achievementsShowMedalCountsAndListAndAPushScrollsToOne() {
        signIn();
        click(R.id.layout_achievemetns);
        // The gold, silver and bronze counts come from the medal rules tested in RecordRulesTest.
        assertEquals("2", text(R.id.txt_achievements_gold));
        assertEquals("1", text(R.id.txt_achievements_sliver));
        assertEquals("1", text(R.id.txt_achievements_bronze));
        RecyclerView list = (RecyclerView) view(R.id.recycler_view_achievements);
        assertEquals(Arrays.asList("Participation in Art contest", "Third place in Science fair", "First place in Chess cup"),
                phone.texts(list).subList(0, 3));
        ImageView medal = list.getChildAt(2).findViewById(R.id.image_achievement);
        // The third row, "First place in Chess cup", must show the gold drawable. The shadow
        // records which resource id created it.
        assertEquals(R.drawable.gold, shadowOf(medal.getDrawable()).getCreatedFromResId());

        // push() relaunches MainActivity, so the list is looked up again instead of reusing the
        // old reference.
        push("achievement", "1", "101");
        list = (RecyclerView) view(R.id.recycler_view_achievements);
        // A first visible position above 0 means the list scrolled away from the top toward the
        // pushed item.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        assertTrue(phone.texts(list).contains("First place in Spelling bee"));
    }

    @Test
    public void remarksShowSharesAndListsAndAPushScrollsToTheFirstBadOne() throws IOException {
        signIn();
        click(R.id.layout_remarks);
        // 3 good and 2 bad remarks out of 5 give exactly 60% and 40%.
        assertEquals("60%", text(R.id.good_remarks_ratio));
        assertEquals("40%", text(R.id.bad_remarks_ratio));
        assertEquals("Total: 3", text(R.id.txt_good_remarks));
        assertEquals("Total: 2", text(R.id.txt_bad_remarks));
        // Each remark contributes its text and then its date, in the order shown.
        assertEquals(Arrays.asList("Kept the classroom tidy.", "03.11.26", "Excellent science presentation.", "15.10.26",
                "Helped a classmate with reading.", "01.10.26"), phone.texts(view(R.id.recycler_view_good_remarks)));
        assertEquals(Arrays.asList("Talked during the test.", "20.11.26", "Forgot his homework twice.", "08.10.26"),
                phone.texts(view(R.id.recycler_view_bad_remarks)));
        // The scroll position starts at 0, so the later check shows that the push caused the
        // scroll.
        assertEquals(0, view(R.id.parent_scroll_view).getScrollY());

        push("remark", "5", "101");
        assertTrue(phone.fragments().contains("RemarksFragment"));
        phone.screenshot("target/remarks.png"); // a drawn frame runs the smooth scroll
        assertTrue(view(R.id.parent_scroll_view).getScrollY() > 0);
    }

    @Test
    public void feesShowWhatIsOwedWithDetailsAndPaymentsByDay() {
        signIn();
        click(R.id.relative_layout_fees_payments);
        View fees = view(R.id.recycler_view_fees);
        // Only the first fee has a "Details" toggle, and its breakdown is hidden until the toggle
        // is pressed.
        assertEquals(Arrays.asList("Term 2 tuition", "1500.00", "Due date", "10 January 2027", "Details",
                "School bus", "400.00", "Due date", "1 February 2027"),
                phone.texts(fees));
        View details = ((ViewGroup) fees).getChildAt(0).findViewById(R.id.linear_layout_fees_details);
        assertFalse(details.isShown());
        ((ViewGroup) fees).getChildAt(0).findViewById(R.id.btn_toggle).performClick();
        phone.settle();
        assertEquals(Arrays.asList("Tuition", "1200.00", "Books", "300.00"), phone.texts(details));

        ((ViewPager) view(R.id.pager)).setCurrentItem(1);
        phone.settle();
        View payments = view(R.id.recycler_view_payments);
        // Payments are grouped under date headers, newest day first, with each payment's title and
        // amount under its day.
        assertEquals(Arrays.asList("20.11.26", "Term 2 tuition", "500.00", "Uniform", "250.00", "10.09.26", "Term 1 tuition", "1500.00"),
                phone.texts(payments));
        // Child 1 is the first payment under the 20.11.26 header, "Term 2 tuition".
        View row = ((ViewGroup) payments).getChildAt(1);
        row.findViewById(R.id.btn_toggle).performClick();
        phone.settle();
        assertEquals(Arrays.asList("Term 2 tuition", "500.00", "Due date", "10 January", "Invoice no.", "INV-1003"), phone.texts(row));
    }

    @Test
    public void feesPaidInFullOrBeyondLeaveTheEmptyState() {
        signIn();
        // The merge keeps each fee's other fields. Fee 2 is paid its full 1500 and fee 3 pays 401
        // against 400, so nothing is owed and the empty state replaces the list.
        for (String id : Arrays.asList("2", "3")) {
            FirebaseFirestore.getInstance().document("data/2026/students/101/fees/" + id)
                    .set(Collections.singletonMap("amount_paid", id.equals("2") ? 1500 : 401), SetOptions.merge());
        }
        click(R.id.relative_layout_fees_payments);
        assertFalse(view(R.id.recycler_view_fees).isShown());
        assertTrue(((View) view(R.id.recycler_view_fees).getParent()).findViewById(R.id.layout_no_payment_history).isShown());
    }

    @Test
    public void foodMenuOpensOnTheDayShownWithOneTabPerDay() {
        signIn();
        click(R.id.relative_layout_food_menu);
        FoodMenuPagerFragment menu = fragment(FoodMenuPagerFragment.class);
        // mTabsLayout and mViewPager are read directly off the fragment. Five tabs mean one per
        // weekday.
        assertEquals(5, menu.mTabsLayout.getTabCount());
        Calendar now = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and before 16:00 the current day is used.
        // Tuesday at 10:00 gives 3-1=2, tab 1 (Tuesday). Tuesday at 17:00 gives 3, tab 2. Saturday
        // at 17:00 gives 7 % 7 = 0, and weekends fall back to tab 0.
        int day = (now.get(Calendar.DAY_OF_WEEK) - (now.get(Calendar.HOUR_OF_DAY) >= 16 ? 0 : 1)) % 7;
        int tab = day >= 1 && day <= 5 ? day - 1 : 0;
        assertEquals(tab, menu.mViewPager.getCurrentItem());

        menu.mTabsLayout.getTabAt(1).select();
        phone.settle();
        assertEquals("Tuesday", menu.mTabsLayout.getTabAt(1).getText().toString());
        // The page fragment is fetched through the adapter so its own view can be read.
        View page = ((Fragment) menu.mViewPager.getAdapter().instantiateItem(menu.mViewPager, 1)).getView();
        // The day's items appear as one text, joined with " , ".
        assertEquals(Arrays.asList("Pasta , Carrot sticks , Yoghurt"), phone.texts(page));
        assertNotNull(((ImageView) page.findViewById(R.id.image_item)).getDrawable());
    }

    @Test
    public void feedbackListsDeletesAndCreates() {
        signIn();
        click(R.id.layout_feedback);
        RecyclerView list = (RecyclerView) view(R.id.recycler_view_feedbacks);
        assertEquals(Arrays.asList("Winter break", "Is there homework over the break?", "Ms. Hana", "29.12.25",
                "Bus timing", "The bus comes late most days.", "05.11.25",
                "Reading log", "Thank you for the reading tips.", "Ms. Hana", "12.10.25"), phone.texts(list));

        // A long click on the first row starts selection. Clicks on the next two rows add them,
        // with a settle before each click.
        list.getChildAt(0).performLongClick();
        for (int i = 1; i < 3; i++) {
            phone.settle();
            list.getChildAt(i).performClick();
        }
        phone.settle();
        assertTrue(fragment(FeedbackFragment.class).menu.findItem(R.id.delete).isVisible());
        shadowOf(phone.activity()).clickMenuItem(R.id.delete);
        // The adapter empties as soon as delete is chosen, but its child views go only after the
        // layout settles.
        assertEquals(0, list.getAdapter().getItemCount());
        phone.settle();
        assertEquals(0, list.getChildCount());
        assertTrue(view(R.id.txt_there_no_feedback).isShown());

        click(R.id.btn_add_feedback);
        ((EditText) view(R.id.txt_feedback_title)).setText("Lunch");
        // Sending with a title but no subject shows the required-field message and stays on the
        // form.
        click(R.id.btn_send_feedback);
        assertTrue(phone.texts().contains(phone.activity().getString(R.string.title_subject_required)));
        ((EditText) view(R.id.txt_feedback_subject)).setText("Can he bring his own lunch?");
        click(R.id.btn_send_feedback);
        assertTrue(phone.fragments().contains("FeedbackFragment"));
        // The new feedback appears first, and the empty-state text is hidden again.
        assertEquals(Arrays.asList("Lunch", "Can he bring his own lunch?"), phone.texts(view(R.id.recycler_view_feedbacks)).subList(0, 2));
        assertFalse(view(R.id.txt_there_no_feedback).isShown());
    }

    @Test
    public void feedbackIdsComeFromTheSchoolCounter() {
        signIn();
        click(R.id.layout_feedback);
        // Each send takes the next counter value as its document id. The counter ends at 5 and the
        // two entries are documents 4 and 5.
        for (String title : Arrays.asList("First", "Second")) {
            click(R.id.btn_add_feedback);
            ((EditText) view(R.id.txt_feedback_title)).setText(title);
            ((EditText) view(R.id.txt_feedback_subject)).setText("Text");
            click(R.id.btn_send_feedback);
        }
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Firestore returns whole numbers as Long, hence the 5L and 101L literals.
        assertEquals(5L, db.document("schools/rmsi").get().getResult().get("feedback_ids_sequence"));
        assertEquals("First", db.document("data/2026/students/101/feedback/4").get().getResult().get("title"));
        assertEquals("Second", db.document("data/2026/students/101/feedback/5").get().getResult().get("title"));
        assertEquals(101L, db.document("data/2026/students/101/feedback/5").get().getResult().get("student_id"));
    }

    /**
     * Relaunches MainActivity with the extras a tapped push carries, namely a type, an item id and
     * a student id, and no third parameter.
     */
    private void push(String type, String itemId, String studentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notification_type", type)
                .putExtra("extra_parameter_1", itemId)
                .putExtra("extra_parameter_2", studentId);
        phone.launch(MainActivity.class, intent);
    }

    /**
     * Returns the first fragment of the given type in the activity's support FragmentManager.
     * Otherwise it fails and lists the fragments that are showing.
     */
    private <F extends Fragment> F fragment(Class<F> type) {
        for (Fragment f : ((FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not showing: " + phone.fragments());
    }
}
