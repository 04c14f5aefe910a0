package com.edu.tutelz;

import android.content.Intent;

import com.edu.tutelz.host.Phone;
import com.edu.tutelz.view.activities.MainActivity;
import com.edu.tutelz.view.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void signedOutStartShowsLogin() {
        Phone phone = new Phone();
        phone.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertTrue(phone.fragments().toString(), phone.fragments().contains("LoginFragment"));
    }
}
