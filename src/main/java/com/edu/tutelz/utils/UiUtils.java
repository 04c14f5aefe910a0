/*
 * Static helpers for Android UI chores: hiding the soft keyboard from an activity or dialog,
 * converting dp to pixels, turning a zero-based weekday number into its localized name, and
 * opening a link in another app.
 */
package com.edu.tutelz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.edu.tutelz.R;

public class UiUtils {
    private static final String IMAGE_FILE_PREFIX = "JPEG_";
    private static final String IMAGE_FILE_DATE_FORMAT = "yyyyMMdd_HHmmss";
    private static final String IMAGE_SUFFIX = ".jpg";

    public static void hideKeyboard(Activity activity) {
        // A null activity, or one with no focused view, is left unchanged.
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    public static void hideKeyboard(Dialog dialog) {
        if (dialog != null) {
            // Uses the dialog's own context to reach the input method service and the dialog's own
            // focus, so no activity reference is needed.
            InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = dialog.getCurrentFocus();
            if (view != null) {
                // Unlike the activity version, any exception from the input method manager is
                // caught and its stack trace printed.
                try {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns pixels for a dp value: COMPLEX_UNIT_DIP multiplies by the display density, e.g. 10 at
     * density 2.0 gives 20.0.
     */
    public static float convertDpToPixels(int dp, Context context) {
        // Reads the density from the context's current display metrics, so the result follows the
        // display that context belongs to.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    // day is zero-based, starting with Sunday
    public static String getDay(FragmentActivity activity, int day) {
        String dayStr = "";
        // Any value outside 0 to 6 matches no case and returns an empty string, e.g. 7 does not
        // wrap round to Sunday.
        switch (day) {
            case 0:
                dayStr = activity.getString(R.string.sunday);
                break;
            case 1:
                dayStr = activity.getString(R.string.monday);
                break;
            case 2:
                dayStr = activity.getString(R.string.tuseday);
                break;
            case 3:
                dayStr = activity.getString(R.string.wednesday);
                break;
            case 4:
                dayStr = activity.getString(R.string.thursday);
                break;
            case 5:
                dayStr = activity.getString(R.string.friday);
                break;
            case 6:
                dayStr = activity.getString(R.string.saturday);
                break;
        }
        return dayStr;
    }


    /**
     * Hands the parsed URI to whatever app handles ACTION_VIEW; if no app handles it,
     * startActivity throws ActivityNotFoundException to the caller.
     */
    public static void openLink(AppCompatActivity activity, String link) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        activity.startActivity(i);
    }
}
