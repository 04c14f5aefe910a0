package com.edu.tutelz.host;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, played under Robolectric: launches the app's activities as a phone would,
 * starts each activity the app asks for, runs the main thread until it is idle, and reads the screen.
 */
public class Phone {

    private ActivityController<? extends Activity> current;

    public Activity launch(Class<? extends Activity> activityClass, Intent intent) {
        // Every phone has an id of its own.
        if (Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60");
        }
        current = Robolectric.buildActivity(activityClass, intent).setup();
        settle();
        return activity();
    }

    public Activity activity() {
        return current.get();
    }

    /**
     * Runs the main looper (and what background threads hand back to it) until nothing has
     * happened for a while and nothing is due soon, starting each of the app's activities that it
     * asks for. The phone's clock keeps pace with real time, so a message stays up as long as it
     * would on a phone.
     */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long last = System.currentTimeMillis();
        long quietSince = last;
        while (true) {
            long now = System.currentTimeMillis();
            boolean busy = !looper.isIdle();
            looper.idleFor(Duration.ofMillis(Math.max(now - last, 1)));
            last = now;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                startActivity(next);
                busy = true;
            }
            long nextDue = nextDueBesidesCursor() - SystemClock.uptimeMillis();
            if (busy || (nextDue > 0 && nextDue <= 1200)) {
                quietSince = now;
            } else if (now - quietSince >= 600) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * When the next message on the main thread is due, or 0 if none is, leaving out a focused text
     * field's cursor blink, which re-posts itself for as long as the field has focus.
     */
    private static long nextDueBesidesCursor() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            Message message = ReflectionHelpers.getField(queue, "mMessages");
            for (; message != null; message = ReflectionHelpers.getField(message, "next")) {
                if (message.getCallback() == null || !message.getCallback().getClass().getName().equals("android.widget.Editor$Blink")) {
                    return message.getWhen();
                }
            }
        }
        return 0;
    }

    /** Answers the account picker the app opened, as a person choosing this account would. */
    public void chooseAccount(String email) {
        ShadowActivity.IntentForResult request = shadowOf(activity()).getNextStartedActivityForResult();
        Intent answer = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email);
        shadowOf(activity()).receiveResult(request.intent, Activity.RESULT_OK, answer);
        settle();
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        // A singleTop activity already on top takes the intent itself, as on a phone.
        if (intent.getComponent().getClassName().equals(activity().getClass().getName())
                && launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TOP) {
            current.newIntent(intent);
            return;
        }
        ActivityController<? extends Activity> previous = current;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        previous.pause().stop();
        if (previous.get().isFinishing()) {
            previous.destroy();
        }
    }

    private static int launchMode(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fragments now shown, innermost last. */
    public List<String> fragments() {
        List<String> names = new ArrayList<>();
        if (activity() instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity()).getSupportFragmentManager().getFragments()) {
                addFragments(fragment, names);
            }
        }
        return names;
    }

    private void addFragments(Fragment fragment, List<String> names) {
        if (fragment.isVisible() && fragment.getUserVisibleHint()) {
            names.add(fragment.getClass().getSimpleName());
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                addFragments(child, names);
            }
        }
    }

    /** The texts a person sees: the activity's window, then a dialog showing on top of it. */
    public List<String> texts() {
        List<String> texts = texts(activity().getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            addTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The texts shown under one view, in layout order. */
    public List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        addTexts(view, texts);
        return texts;
    }

    private void addTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public void screenshot(String path) throws IOException {
        View decor = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
