/*
 * Shared base for the app's activities: it swaps fragments into the content_frame container with
 * one fixed set of enter and exit animations, optionally pushing the change onto the back stack,
 * and implements the base view contract with one modal loading dialog, snackbar messages and an
 * app-update prompt. The loading variants of fragment replacement first show the loading dialog
 * and then commit 200 ms later on the main thread. setPresenter must be called before anything
 * uses the presenter field, since it both stores the presenter and attaches this view to it.
 */
package com.edu.tutelz.view.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.edu.tutelz.BuildConfig;
import com.edu.tutelz.R;
import com.edu.tutelz.contracts.BaseContract;
import com.edu.tutelz.utils.UiUtils;
import com.edu.tutelz.utils.Utils;
import com.edu.tutelz.view.dialogs.LoadingDialog;
import com.google.android.material.snackbar.Snackbar;

/**
 * A base activity that handles fragment transactions, the loading dialog and messages.
 */

public class BaseActivity<P extends BaseContract.BasePresenter> extends AppCompatActivity implements BaseContract.BaseView {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Tracks the loading dialog currently shown, or null; showProgress only creates a dialog while
     * this is null and hideProgress resets it to null after dismissing, so one dialog is tracked
     * at a time.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Subclasses call it directly, so it stays null until setPresenter has run.
     */
    protected P presenter;

    public void replaceFragmentWithoutLoading(Fragment fragment, boolean addToBackStack) {
        replaceFragmentWithoutLoading(fragment, addToBackStack, null);
    }

    public void replaceFragmentWithoutLoading(Fragment fragment, String tag) {
        replaceFragmentWithoutLoading(fragment, true, tag);
    }


    /**
     * Commits immediately with commitAllowingStateLoss, so a call made after the activity saved
     * its state still goes through, though the change can be lost if the activity is recreated. A
     * null tag adds an unnamed back stack entry; addToBackStack false makes the replacement
     * permanent, so Back cannot return to the previous fragment.
     */
    private void replaceFragmentWithoutLoading(final Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.no_anim, R.anim.v_fragment_exit)
                .replace(R.id.content_frame, fragment);
        if (addToBackStack)
            transaction.addToBackStack(tag);

        transaction.commitAllowingStateLoss();

    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        replaceFragment(fragment, addToBackStack, null);
    }

    public void replaceFragment(Fragment fragment, @NonNull String tag) {
        replaceFragment(fragment, true, tag);
    }

    /**
     * Shows the loading dialog, then commits the transaction 200 ms later; nothing in this method
     * hides the dialog again.
     */
    private void replaceFragment(final Fragment fragment, boolean addToBackStack, String tag) {
        showProgress("");
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.no_anim, R.anim.v_fragment_exit)
                .replace(R.id.content_frame, fragment);
        if (addToBackStack)
            transaction.addToBackStack(tag);


        // commit after a short delay so the loading dialog is shown first
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                transaction.commitAllowingStateLoss();

            }
        }, 200);

    }

    /**
     * Pops every back stack entry at once (null name with POP_BACK_STACK_INCLUSIVE), leaving the
     * fragment that was committed without a back stack entry. popBackStackImmediate throws
     * IllegalStateException once state is saved; the catch prints it so callers never crash here.
     */
    public void clearBackFragments() {
        try {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Null or empty messages are dropped; the snackbar is anchored to content_frame, so the layout
     * must contain that view.
     */
    public synchronized void showSnackBar(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Snackbar.make(findViewById(R.id.content_frame), msg, Snackbar.LENGTH_LONG)
                    .show();
        }


    }

    @Override
    public void showProgress(int msg) {
        showProgress(getString(msg));
    }


    /**
     * Hides the soft keyboard and clears any earlier dialog before creating a fresh one.
     */
    private void showLoadingDialog() {
        Log.d(TAG, "show loading dialog");
        UiUtils.hideKeyboard(this);
        hideProgress();
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    public void showProgress(String msg) {
        // Repeated calls while a dialog is tracked create nothing new, so dialogs never stack.
        if (mLoadingDialog == null) {
            showLoadingDialog();
        }
    }

    @Override
    public void hideProgress() {
        Log.d(TAG, "hide loading dialog");
        try {
            // Only a showing dialog is dismissed and forgotten; exceptions from dismissing, for
            // example when its window is gone, are printed and ignored.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.hide();
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showMessage(String msg) {
        showSnackBar(msg);
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
        // A null presenter throws NullPointerException here.
        presenter.attachView(this);
    }

    @Override
    public void showMessage(int id) {
        showSnackBar(getString(id));
    }

    @Override
    public boolean isActive() {
        // Reports the view as usable until onDestroy has run, letting presenters skip UI callbacks
        // that arrive late.
        return !isDestroyed();
    }

    @Override
    public String formatFirebaseErrorMessage(String errorMessage) {
        return Utils.formatFirebaseErrorMessage(this, errorMessage);
    }


    /**
     * Non-cancelable dialog with a single Update button. The click listener is set in onShow
     * instead of through setPositiveButton, so clicking opens the store page for this application
     * id without dismissing the dialog, and the user cannot leave the prompt.
     */
    protected void showAppUpdateDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.you_need_to_update_app))
                .setPositiveButton(R.string.update, null).setCancelable(false).create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiUtils.openLink(BaseActivity.this, getString(R.string.play_store_app, BuildConfig.APPLICATION_ID));
                    }
                });
            }
        });
        alertDialog.show();
    }
}
