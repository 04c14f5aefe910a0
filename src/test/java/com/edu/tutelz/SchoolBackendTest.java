package com.edu.tutelz;

import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import com.edu.tutelz.contracts.BaseContract;
import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Fees;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import backend.SchoolBackend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's own REST calls against the school backend stand-in, over HTTPS. */
@RunWith(RobolectricTestRunner.class)
public class SchoolBackendTest {

    private final Object[] result = new Object[1];
    @Test
    public void changePasswordAndFeeById() throws Exception {
        SchoolBackend.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AuthManager auth = new AuthManager(activity);
        auth.changePassword("t", "s3cret", "s3cret", 1, wrapper());
        assertEquals("ok", await());
        assertEquals("s3cret", SchoolBackend.passwordOf(1));
        auth.changePassword("t", "s3cret", "other", 1, wrapper());
        assertEquals("The password confirmation does not match.", await());
        StudentsManager students = new StudentsManager(activity);
        File data = File.createTempFile("fees", ".json");
        Files.write(data.toPath(), ("{\"documents\": {\"data/2026/students/101/fees/7\": {\"name\": \"Term 2\", \"amount_paid\": 300,"
                + " \"due_date\": \"2027-01-10T08:00:00Z\", \"details\": [{\"title\": \"Tuition\"}]}}}").getBytes(StandardCharsets.UTF_8));
        String previous = System.setProperty("tutelz.data", data.getPath());
        try {
            students.fetchFeeByFeesId("t", 7, wrapper());
            Fees fee = (Fees) await();
            assertEquals("Term 2 300.0 1799568000000 Tuition 7", fee.getName() + " " + fee.getAmountPaid() + " "
                    + fee.getDueDate().getTime() + " " + fee.getDetails().get(0).getTitle() + " " + fee.getId());
            students.fetchFeeByFeesId("t", 8, wrapper());
            assertEquals("Fee 8 not found.", await());
        } finally {
            if (previous == null) {
                System.clearProperty("tutelz.data");
            } else {
                System.setProperty("tutelz.data", previous);
            }
        }
    }

    private <T> BaseManager.CallbackWrapper<T> wrapper() {
        result[0] = null;
        BaseContract.BaseView view = new BaseContract.BaseView() {
            public void showMessage(String message) { }  public void showMessage(int message) { }
            public boolean isActive() { return true; }
            public void showProgress(String message) { }  public void showProgress(int message) { }
            public void hideProgress() { }  public String formatFirebaseErrorMessage(String error) { return error; }
        };
        return new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<T>() {
            public void onSuccess(T t) { result[0] = t == null ? "ok" : t; }
            public void onError(String error) { result[0] = error; }
        });
    }

    private Object await() throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return result[0];
    }
}
