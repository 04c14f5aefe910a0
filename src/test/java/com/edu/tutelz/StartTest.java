/*
 * Checks that a signed-out start opens the login fragment in MainActivity and that a Google
 * sign-in survives a restart to the home pager.
 */
package com.edu.tutelz;

import com.edu.tutelz.view.activities.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void signedOutStartShowsLogin() {
        start();
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertTrue(phone.fragments().toString(), phone.fragments().contains("LoginFragment"));
    }

    @Test
    public void googleSignInThenRestartGoesHome() {
        signIn();
        assertTrue(phone.fragments().toString(), phone.fragments().contains("HomePagerFragment"));
        start();
        assertTrue(phone.fragments().toString(), phone.fragments().contains("HomePagerFragment"));
        System.out.println(phone.texts());
    }
}
