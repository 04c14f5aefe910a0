/*
 * Tests of the start sequence: a failing student load with its Retry, a Retry that runs the update
 * check again, class reminders under an Arabic locale, and CallbackWrapper delivering results only
 * to a view that is in use. useData and store are shared helpers that the sign-in and update tests
 * also call. Data changes either go into a copy of the data file before start, or into the store
 * after signIn.
 */
package com.edu.tutelz;


import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.view.activities.SplashScreenActivity;
import com.edu.tutelz.view.fragments.auth.LoginFragment;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartChainTest extends AppTest {

    /**
     * Path prefix of the student documents of parent 1; a student id is appended.
     */
    static final String STUDENTS = "data/2026/parents/1/students/";

    /** The next start reads a copy of the tests' data file with each (text, replacement) pair applied. */
    static void useData(String... pairs) throws IOException {
        // The path is relative to the working directory. pairs alternates text and replacement, so
        // an odd count throws ArrayIndexOutOfBoundsException at pairs[i + 1]. Each text must
        // occur, and replace changes every occurrence. For example, ("10", "11") would also change
        // any other "10" in the file.
        String json = new String(Files.readAllBytes(Paths.get("stubs/rmsi.json")), StandardCharsets.UTF_8);
        for (int i = 0; i < pairs.length; i += 2) {
            assertTrue(pairs[i], json.contains(pairs[i]));
            json = json.replace(pairs[i], pairs[i + 1]);
        }
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The property points the next load at the temporary copy. Terminating the current store
        // instance makes the next getInstance build a new one.
        System.setProperty("tutelz.data", file.getPath());
        FirebaseFirestore.getInstance().terminate();
    }

    static FirebaseFirestore store() {
        return FirebaseFirestore.getInstance();
    }

    private DocumentSnapshot removeStudent(String id) {
        // getResult is read at once, so this relies on the get task having already completed. The
        // snapshot is kept so the test can put the student back.
        DocumentSnapshot student = store().document(STUDENTS + id).get().getResult();
        store().document(STUDENTS + id).delete();
        return student;
    }

    private void clickRetry() {
        click(com.google.android.material.R.id.snackbar_action);
    }

    @Test
    public void failureShowsRetryThatRunsTheChainAgain() {
        signIn();
        // With both students gone, the start stops on the splash screen with the empty-students
        // message and a Retry action.
        DocumentSnapshot omar = removeStudent("101");
        removeStudent("102");
        start();
        assertEquals(SplashScreenActivity.class, phone.activity().getClass());
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.contains(phone.activity().getString(R.string.empty_students)));
        assertTrue(texts.toString(), texts.contains("Retry"));

        // Only student 101 is restored before Retry, and that is enough to reach home.
        store().document(STUDENTS + "101").set(omar.getData());
        clickRetry();
        assertTrue(phone.fragments().toString(), phone.fragments().contains("HomePagerFragment"));
        assertTrue(phone.texts().toString(), phone.texts().contains("Omar Ahmed"));
    }

    @Test
    public void retryStartsAgainFromTheUpdateCheck() {
        signIn();
        removeStudent("101");
        removeStudent("102");
        start();
        // The merge sets update_config to min_version_code 11 and keeps the school document's
        // other fields. The update dialog after Retry shows that Retry starts again at the update
        // check.
        store().document("schools/rmsi").set(Collections.singletonMap("update_config",
                Collections.singletonMap("min_version_code", 11)), SetOptions.merge());
        clickRetry();
        assertEquals(SplashScreenActivity.class, phone.activity().getClass());
        assertTrue(phone.texts().toString(), phone.texts().contains(phone.activity().getString(R.string.you_need_to_update_app)));
    }

    @Test
    @Config(qualifiers = "ar")
    public void classRemindersShowOnAnArabicPhone() {
        signIn();
        start();
        assertTrue(phone.texts().toString(), phone.texts().contains("Trip form"));
    }

    @Test
    public void resultsReachOnlyAnActiveView() {
        final List<String> seen = new ArrayList<>();
        BaseManager.Callback<String> callback = new BaseManager.Callback<String>() {
            @Override
            public void onSuccess(String s) {
                seen.add("success " + s);
            }

            @Override
            public void onError(String error) {
                seen.add("error " + error);
            }

            @Override
            public void onComplete() {
                seen.add("complete");
            }
        };
        // A wrapper around a new fragment that was never added must drop both results, so nothing
        // is recorded.
        BaseManager.CallbackWrapper<String> gone = new BaseManager.CallbackWrapper<>(LoginFragment.newInstance(), callback);
        gone.onSuccess("late");
        gone.onError("late");
        assertTrue(seen.toString(), seen.isEmpty());

        BaseManager.CallbackWrapper<String> active = new BaseManager.CallbackWrapper<>(start(), callback);
        active.onSuccess("now");
        active.onError("firebase failed");
        String app = phone.activity().getString(R.string.app_name);
        // Each result is followed by onComplete. The error text "firebase failed" arrives with
        // "firebase" replaced by the app's name.
        assertEquals("[success now, complete, error " + app + " failed, complete]", seen.toString());
    }
}
