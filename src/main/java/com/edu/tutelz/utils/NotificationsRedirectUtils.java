/*
 * Turns an incoming notification intent into the fragment to open: it reads the notification type
 * and up to three string extras, builds the matching fragment, broadcasts a student change when
 * the parameters name a student, and switches the MainActivity tab. The studentId field carries
 * the id from the switch to the broadcast step and is reset to zero on each call. Whenever a
 * fragment is produced, the Context must be a MainActivity, because tab switching casts it.
 */
package com.edu.tutelz.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.edu.tutelz.managers.UserManager;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.models.User;
import com.edu.tutelz.view.activities.MainActivity;
import com.edu.tutelz.view.fragments.AchievementsFragment;
import com.edu.tutelz.view.fragments.AttendanceFragment;
import com.edu.tutelz.view.fragments.GalleryDetailsFragment;
import com.edu.tutelz.view.fragments.HomeworkFragment;
import com.edu.tutelz.view.fragments.RemarksFragment;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.edu.tutelz.view.fragments.bulletin_notification.BulletinDetailsFragment;
import com.edu.tutelz.view.fragments.exam_results.ExamResultsFragment;
import com.edu.tutelz.view.fragments.exam_results.ExamResultsPagerFragment;
import com.edu.tutelz.view.fragments.feedback.FeedbackFragment;
import com.edu.tutelz.view.fragments.fees_payment.FeesFragment;
import com.edu.tutelz.view.fragments.fees_payment.FeesPaymentsPagerFragment;
import com.edu.tutelz.view.fragments.food_menu.FoodMenuPagerFragment;
import com.edu.tutelz.view.fragments.home.HomePagerFragment;
import com.edu.tutelz.view.fragments.reminders_events.RemindersEventsPagerFragment;
import com.edu.tutelz.view.fragments.timetable.TimetablePagerFragment;

import java.util.ArrayList;

public class NotificationsRedirectUtils {
    /**
     * These type strings are matched after the incoming type is lowercased, so a sender may use
     * any letter case.
     */
    public static final String RESULTS = "results";
    public static final String REMARK = "remark";
    public static final String ACHIEVEMENT = "achievement";
    public static final String REMINDER = "reminder";
    public static final String HOMEWORK = "homework";
    public static final String TERM_FEES = "term_fees";
    public static final String ADMIN = "admin";
    public static final String ABSENCE = "absence";
    public static final String EVENT = "event";
    public static final String BULLETIN = "bulletin";
    public static final String NEW_PAYMENT = "payment";
    public static final String GALLERY = "gallery";
    public static final String TEST_NOTIFICATION = "test_notification";
    /**
     * Action and extra key of the local broadcast that notifyByStudent sends, carrying the student
     * id as an int.
     */
    public static final String NOTIFICATION_STUDENT_CHANGED = "NOTIFICATION_STUDENT_CHANGED";
    public static final String STUDENT_ID_KEY = "STUDENT_ID_KEY";
    private static final String TAG = NotificationsRedirectUtils.class.getSimpleName();
    private Context mContext;
    private int studentId;

    public NotificationsRedirectUtils(Context mContext) {
        this.mContext = mContext;
    }

    public static NotificationsRedirectUtils newInstance(Context context) {
        return new NotificationsRedirectUtils(context);
    }

    /**
     * Returns null when the intent, its extras, the current user or the user's student list is
     * missing or empty, when the type extra is absent, or when the type and its parameters build
     * no fragment.
     */
    public BaseFragment getRedirectNotificationView(Intent intent) {
        BaseFragment targetFragment = null;
        User user = UserManager.getInstance().getCurrentUser(mContext);
        if (intent != null && intent.getExtras() != null && user != null && user.getStudents() != null && !user.getStudents().isEmpty()) {
            // The three parameters are optional strings whose meaning depends on the type, as the
            // cases below show.
            String notificationType = intent.getExtras().getString("notification_type");
            String param1 = intent.getExtras().getString("extra_parameter_1", null);
            String param2 = intent.getExtras().getString("extra_parameter_2", null);
            String param3 = intent.getExtras().getString("extra_parameter_3", null);
            Log.d(TAG, "type>" + notificationType + " 1>" + param1 + " 2> " + param2 + " 3>" + param3);
            if (notificationType != null) {
                // Reset on every call so an id from an earlier notification is never broadcast
                // again; each case sets it only when its parameters name a student.
                studentId = 0;
                switch (notificationType.toLowerCase()) {
                    case RESULTS: {
                        // param2 becomes the student id and goes first to newInstance, param1
                        // second; both must parse as ints or the case builds nothing and
                        // broadcasts nothing, and the remark, achievement and payment cases follow
                        // the same pattern.
                        if (isValidIntegerParams(param1, param2)) {
                            studentId=Integer.valueOf(param2);
                            targetFragment = ExamResultsPagerFragment.newInstance(Integer.valueOf(param2), Integer.valueOf(param1));
                        }
                        break;
                    }
                    case REMARK: {
                        if (isValidIntegerParams(param1, param2)) {
                            studentId=Integer.valueOf(param2);
                            targetFragment = RemarksFragment.newInstance(Integer.valueOf(param2), Integer.valueOf(param1));
                        }
                        break;
                    }
                    case ACHIEVEMENT: {
                        if (isValidIntegerParams(param1, param2)) {
                            studentId=Integer.valueOf(param2);
                            targetFragment = AchievementsFragment.newInstance(Integer.valueOf(param2), Integer.valueOf(param1));
                        }
                        break;
                    }
                    case REMINDER: {
                        if (isValidIntegerParams(param1, param2)) {
                            // Reminders set no student id, so no broadcast follows; param2 fills
                            // the first slot, the one the EVENT fallback fills with a class id.
                            targetFragment = RemindersEventsPagerFragment.newInstance(Integer.valueOf(param2), Integer.valueOf(param1), RemindersEventsPagerFragment.REMINDERS);
                        }
                        break;
                    }
                    case HOMEWORK: {
                        // param1 is the class id; an unparseable param2 gives a null date.
                        if (isValidIntegerParams(param1)) {
                            targetFragment = HomeworkFragment.newInstance(Integer.valueOf(param1), DateUtils.newInstance().parseDate(param2));
                        }
                        break;
                    }
                    case TERM_FEES: {
                        if (isValidIntegerParams(param1, param2)) {
                            // Here param2 is a class id mapped to a student; when none of the
                            // user's students is in that class the id is 0, so the fees screen
                            // opens with 0 and no broadcast is sent.
                            studentId=getStudentIdByClass(Integer.valueOf(param2));
                            targetFragment = FeesFragment.newInstance(studentId, Integer.valueOf(param1));
                        }
                    }
                        break;
                    case NEW_PAYMENT: {
                        if (isValidIntegerParams(param1, param2)) {
                            studentId=Integer.valueOf(param2);
                            targetFragment = FeesPaymentsPagerFragment.newInstance(Integer.valueOf(param2), Integer.valueOf(param1));
                        }
                        break;
                    }
                    case ABSENCE: {
                        // param3 is passed through as text; the student id is broadcast even when
                        // none of the user's students has it, in which case no fragment is built.
                        if (isValidIntegerParams(param2) && param3 != null) {
                            studentId=Integer.valueOf(param2);
                            // Looks up the student to get its class id; if several entries share
                            // the id, the last one wins.
                            for (Student student : user.getStudents()) {
                                if (student.getId() == studentId) {
                                    targetFragment = AttendanceFragment.newInstance(studentId, student.getSchoolClass().getId(), param3);
                                }
                            }
                        }
                        break;
                    }
                    case EVENT: {
                        // With both ids valid the event opens as given; with only param1, the
                        // class comes from the selected student, or else from the first of the
                        // user's students, which the outer check guarantees exists.
                        if (isValidIntegerParams(param1, param2)) {
                            targetFragment = RemindersEventsPagerFragment.newInstance(Integer.valueOf(param2), Integer.valueOf(param1), RemindersEventsPagerFragment.EVENTS);
                        } else if (isValidIntegerParams(param1)) {
                            Student student = UserManager.getInstance().getCurrentStudent(mContext);
                            if (student == null) {
                                student=user.getStudents().get(0);
                            }
                            targetFragment = RemindersEventsPagerFragment.newInstance(student.getSchoolClass().getId(), Integer.valueOf(param1), RemindersEventsPagerFragment.EVENTS);

                        }
                        break;
                    }
                    case ADMIN: {
                        if (isValidIntegerParams(param1)) {

                        }
                        break;
                    }
                    case GALLERY: {
                        // Gallery and bulletin notifications need only param1, the id handed to
                        // the details fragment, and name no student.
                        if (isValidIntegerParams(param1)) {
                            targetFragment = GalleryDetailsFragment.newInstance(Integer.valueOf(param1));
                        }
                        break;
                    }
                    case BULLETIN: {
                        if (isValidIntegerParams(param1)) {
                            targetFragment = BulletinDetailsFragment.newInstance(Integer.valueOf(param1));
                        }
                        break;
                    }
                    case TEST_NOTIFICATION: {
                        break;
                    }
                }

            } else {
                return null;
            }
            // Only a non-zero id is broadcast, so a fees notification whose class matches no
            // student sends nothing.
            if (studentId !=0) {
                notifyByStudent(studentId);
            }
            // Tab switching is skipped when no fragment was built.
            navigateToTab(targetFragment);
        }
        return targetFragment;
    }

    private void notifyByStudent(int studentId) {
        Log.d(TAG, "sending student id> " + studentId );
        // Delivered through LocalBroadcastManager, so only receivers registered with it in this
        // app process get the id.
        Intent intent = new Intent(NOTIFICATION_STUDENT_CHANGED);
        intent.putExtra(STUDENT_ID_KEY, studentId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * mContext must be a MainActivity, or the cast throws ClassCastException. Fragments not listed
     * below fall back to the dashboard tab.
     */
    private void navigateToTab(BaseFragment targetFragment) {
        if (targetFragment == null) {
            return;
        }
        // Checks run in order and the first matching group decides; reminders, homework,
        // timetable, food menu and payments all share the reminders and events tab.
        int tab = HomePagerFragment.DASHBOARD_TAB;
        if (targetFragment instanceof AttendanceFragment ||
                targetFragment instanceof RemarksFragment ||
                targetFragment instanceof ExamResultsFragment ||
                targetFragment instanceof AchievementsFragment ||
                targetFragment instanceof FeedbackFragment) {
            tab = HomePagerFragment.DASHBOARD_TAB;
        } else if (targetFragment instanceof RemindersEventsPagerFragment ||
                targetFragment instanceof HomeworkFragment ||
                targetFragment instanceof TimetablePagerFragment ||
                targetFragment instanceof FoodMenuPagerFragment ||
                targetFragment instanceof FeesPaymentsPagerFragment) {
            tab = HomePagerFragment.REMINDERS_EVENTS_TAB;
        } else if (targetFragment instanceof GalleryDetailsFragment) {
            tab = HomePagerFragment.GALLERY_TAB;
        } else if (targetFragment instanceof BulletinDetailsFragment) {
            tab = HomePagerFragment.BULLETINS_TAB;
        }
        ((MainActivity) mContext).navigateToTab(tab);
    }

    /**
     * True only if every argument parses as an int: null, empty, "12a" or a value beyond int range
     * such as "3000000000" fail, while "-4" passes.
     */
    private boolean isValidIntegerParams(String... params) {
        for (String param : params
        ) {
            try {
                Integer.valueOf(param);
            } catch (Exception ex) {
                return false;
            }
        }
        return true;
    }

    /**
     * Prefers the selected student when it is in the class, then the first matching student in
     * list order, else 0. Example: class 5, selected student in class 3, students A (id 11, class
     * 5) and B (id 12, class 5) gives 11.
     */
    private int getStudentIdByClass(int classId) {
        ArrayList<Student> students = UserManager.getInstance().getCurrentUser(mContext).getStudents();
        Student currentStudent = UserManager.getInstance().getCurrentStudent(mContext);
        if (currentStudent!=null && currentStudent.getSchoolClass().getId() == classId) {
            return currentStudent.getId();
        } else if(students!=null) {
            for (Student student : students) {
                if (student.getSchoolClass().getId() == classId) {
                    return student.getId();
                }
            }
        }
        return 0;
    }
}
