package com.edu.tutelz;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.models.Exam;
import com.edu.tutelz.view.activities.MainActivity;
import com.edu.tutelz.view.fragments.exam_results.ExamResultsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance and exam results, opened from the dashboard's tiles or from a push. */
public class AttendanceExamsTest extends AppTest {

    private static List<String> texts(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) root.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void attendanceShowsWorkingDaysRatioAndAbsencesNewestFirst() {
        signIn();
        click(R.id.layout_attendance);
        // Class 11 counts 20 working days a month, from May of the year before the school year
        // 2027 up to last month, eleven months at most.
        Calendar now = Calendar.getInstance();
        int working = 20 * Math.min(11, now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2026 * 12 + 4));
        assertEquals(Arrays.asList(working + "", "3", (100 - 300 / working) + "%"),
                texts(phone.activity().getWindow().getDecorView(), R.id.txt_working_days, R.id.txt_absent_days, R.id.txt_attendance_ratio));
        List<String> texts = phone.texts();
        assertEquals(Arrays.asList("16.11.26 (Afternoon)", "Fever", "05.10.26", "Family trip", "21.09.26 (Forenoon)", "Doctor visit"),
                texts.subList(texts.size() - 6, texts.size()));
        assertTrue(view(R.id.img_speedometer_arrow).getAnimation() != null);
    }

    @Test
    public void absencePushScrollsToThatAbsence() {
        signIn();
        phone.launch(MainActivity.class, new Intent().putExtra("notification_type", "absence")
                .putExtra("extra_parameter_2", "101").putExtra("extra_parameter_3", "2026-09-21"));
        View screen = view(R.id.parent_scroll_view);
        // A frame drawn after the smooth scroll's time has passed shows where it ended.
        View window = phone.activity().getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        RecyclerView absences = (RecyclerView) view(R.id.recycler_view_absents);
        View row = absences.getChildAt(2);
        assertEquals("21.09.26 (Forenoon)", ((TextView) row.findViewById(R.id.txt_absent_date)).getText());
        int top = (int) (absences.getY() + row.getY()) - screen.getScrollY();
        assertTrue(top + " in " + screen.getHeight(), top >= 0 && top + row.getHeight() <= screen.getHeight());
    }

    /** The exam page now showing. */
    private View examPage() {
        for (Fragment f : ((MainActivity) phone.activity()).getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("ExamResultsFragment") && f.getUserVisibleHint() && f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void examResultsShowEachExamAndDownloadTheReportCard() throws Exception {
        final byte[] card = "%PDF-1.4 report card".getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/card.pdf", exchange -> {
            exchange.sendResponseHeaders(200, card.length);
            exchange.getResponseBody().write(card);
            exchange.close();
        });
        server.start();
        try {
            FirebaseFirestore.getInstance().document("data/2026/students/101/exams/1").set(Collections.singletonMap("report_card_url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/card.pdf"), SetOptions.merge());
            signIn();
            click(R.id.layout_exam_results);
            TabLayout tabs = (TabLayout) view(R.id.tabs);
            assertEquals(Arrays.asList("Mid term", "Final"), Arrays.asList(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText()));
            assertEquals(0, tabs.getSelectedTabPosition());
            View page = examPage();
            assertEquals(Arrays.asList("86", "Pass"), texts(page, R.id.txt_total, R.id.txt_status));
            ImageView grade = page.findViewById(R.id.image_grade);
            assertEquals(View.VISIBLE, grade.getVisibility());
            assertEquals(R.drawable.grade_a, shadowOf(grade.getDrawable()).getCreatedFromResId());
            RecyclerView subjects = page.findViewById(R.id.recycler_view_subjects);
            int[] ids = {R.id.txt_subject_name, R.id.txt_subject_score, R.id.txt_subject_grade};
            assertEquals(Arrays.asList("Math", "92", "A+"), texts(subjects.getChildAt(0), ids));
            assertEquals(Arrays.asList("English", "80", "B+"), texts(subjects.getChildAt(1), ids));

            page.findViewById(R.id.layout_report_card_attachment).performClick();
            phone.settle();
            NotificationManager notifications = (NotificationManager) phone.activity().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification done = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("Download complete", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            File[] files = new File(phone.activity().getFilesDir(), "downloads").listFiles();
            assertEquals(1, files.length);
            assertTrue(Arrays.equals(card, Files.readAllBytes(files[0].toPath())));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void resultsPushOpensOnTheNotifiedExam() {
        signIn();
        phone.launch(MainActivity.class, new Intent().putExtra("notification_type", "results")
                .putExtra("extra_parameter_1", "2").putExtra("extra_parameter_2", "101"));
        assertEquals(1, ((TabLayout) view(R.id.tabs)).getSelectedTabPosition());
        assertEquals(Arrays.asList("38", "Fail"), texts(examPage(), R.id.txt_total, R.id.txt_status));
    }

    @Test
    public void examPagesShowAgainAfterAnotherScreen() {
        signIn();
        click(R.id.layout_exam_results);
        click(R.id.txt_about_school);
        back();
        assertEquals(Arrays.asList("86", "Pass"), texts(examPage(), R.id.txt_total, R.id.txt_status));
    }

    @Test
    public void gradeShowsItsPicture() {
        MainActivity activity = start();
        String[] grades = {"A+", "A1", "B2", "C+", "D", "S", "F"};
        int[] pictures = {R.drawable.grade_a_, R.drawable.grade_a1, R.drawable.grade_b2, R.drawable.grade_c_, R.drawable.grade_d, R.drawable.grade_s, 0};
        for (int i = 0; i < grades.length; i++) {
            Exam exam = new Gson().fromJson("{\"grade\": \"" + grades[i] + "\", \"subjects\": [{\"name\": \"Math\"}]}", Exam.class);
            activity.replaceFragment(ExamResultsFragment.newInstance(exam), true);
            phone.settle();
            Drawable picture = ((ImageView) view(R.id.image_grade)).getDrawable();
            assertEquals(grades[i], pictures[i], picture == null ? 0 : shadowOf(picture).getCreatedFromResId());
        }
    }
}
