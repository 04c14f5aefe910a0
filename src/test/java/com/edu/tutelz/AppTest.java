package com.edu.tutelz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.edu.tutelz.host.Phone;
import com.edu.tutelz.managers.UserManager;
import com.edu.tutelz.view.activities.MainActivity;
import com.edu.tutelz.view.activities.SplashScreenActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Runs the app from its launcher on the stand-ins and their sample data file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Phone phone = new Phone();

    @Before
    public void startClean() throws Exception {
        // Each test is a fresh install with a data folder of its own: FileProvider must not keep
        // the folders of the last one.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Nor may the last test's screens still receive the in-app broadcasts.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        System.setProperty("tutelz.data", "stubs/rmsi.json");
        FirebaseFirestore.getInstance().terminate();
        FirebaseAuth.getInstance().signOut();
        UserManager.getInstance().logOut(RuntimeEnvironment.getApplication());
    }

    /** Starts from the launcher; the activity reached is MainActivity, or the splash screen if the start stays there. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A start() {
        phone.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        return (A) phone.activity();
    }

    /** Starts the app signed out and signs in with the parent's Google account. */
    protected MainActivity signIn() {
        start();
        click(R.id.btn_sign_in);
        phone.chooseAccount("parent@example.com");
        return (MainActivity) phone.activity();
    }

    protected View view(int id) {
        return phone.activity().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        phone.settle();
    }

    /** Opens the home tab at this index. */
    protected void tab(int index) {
        ((ViewGroup) ((ViewGroup) view(R.id.tabs_layout)).getChildAt(0)).getChildAt(index).performClick();
        phone.settle();
    }

    protected void back() {
        phone.activity().onBackPressed();
        phone.settle();
    }
}
