/*
 * Inflates every layout resource listed in the generated R.layout class, found by reflection,
 * under the app theme, and checks that each one adds at least one view to a fresh parent.
 */
package com.edu.tutelz;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            FrameLayout parent = new FrameLayout(context);
            // Each layout is attached to its own new FrameLayout, so the child count reflects only
            // that layout.
            inflater.inflate(field.getInt(null), parent, true);
            assertTrue(field.getName(), parent.getChildCount() > 0);
            count++;
        }
        // A lower bound on the count keeps the test from passing when reflection finds few or no
        // layout fields.
        assertTrue(count >= 71);
    }
}
