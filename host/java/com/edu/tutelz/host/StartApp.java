package com.edu.tutelz.host;

import android.content.Intent;

import com.edu.tutelz.view.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.SchoolBackend;

/**
 * Starts the app as its launcher icon would, on the stand-ins and their sample data, and prints
 * the screen reached. Run by the README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        SchoolBackend.start();
        Phone phone = new Phone();
        phone.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        System.out.println("Activity: " + phone.activity().getClass().getSimpleName());
        System.out.println("Fragments: " + phone.fragments());
        for (String text : phone.texts()) {
            System.out.println("  " + text);
        }
        phone.screenshot("target/screen.png");
        System.out.println("Screenshot: target/screen.png");
    }
}
