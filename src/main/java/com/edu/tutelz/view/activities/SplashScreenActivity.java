/*
 * Decides at launch whether to load data before opening the main screen, and carries any launch
 * extras through to it. Unauthenticated users go straight to MainActivity. Authenticated users go
 * through a chain of presenter calls and callbacks: update config check, then onFetchUpdateConfig,
 * then fetchStudentsData, then onStudentsDataFetched, then fetchStudentRemindersEvents, then
 * onStudentRemindersEventsFetched. The last step puts the result on the shared intent and opens
 * MainActivity. Any error shows a snackbar that stays until the user taps retry, which restarts
 * the chain from the update check.
 */
package com.edu.tutelz.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.SplashContract;
import com.edu.tutelz.managers.UserManager;
import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.RemindersEvents;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.SplashPresenter;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class SplashScreenActivity extends BaseActivity implements SplashContract.SplashView {

    public static final String REMINDERS_EVENTS = "REMINDERS_EVENTS";
    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    private SplashPresenter presenter;
    private Intent intent;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that it is applied when the window is set
        // up.
        setTheme(R.style.SplashThemeWithoutWindowBackground);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        presenter = new SplashPresenter();
        presenter.attachView(this);

        // One intent is built up across the whole flow: launch extras now, reminders later, so
        // MainActivity receives both.
        intent = new Intent(this, MainActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        // Only an authenticated user needs the API chain, because it reads the current user.
        if (UserManager.getInstance().isAuthenticated(this))
            loadDataFromApi();
        else
            goToMainActivity();

    }

    private void goToMainActivity() {
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }

    private void loadDataFromApi() {
        presenter.checkUpdateConfig(AuthManager.newInstance(this), UserManager.getInstance().getCurrentUser(this));
    }

    @Override
    public void onStudentsDataFetched(ArrayList<Student> students) {
        Log.d(TAG, "students size> " + students.size());
        // An empty student list is treated as a server error. Otherwise a stored current student
        // wins; if none is stored, the first student is selected and saved. For example, with
        // students [A, B] and nothing stored, A becomes current and its reminders are fetched.
        if (!students.isEmpty()) {
            Student currentStudent = UserManager.getInstance().getCurrentStudent(this);
            if (currentStudent == null) {
                currentStudent = students.get(0);
                UserManager.getInstance().setCurrentSelectedStudent(this, currentStudent);
            }
            StudentsManager studentsManager = StudentsManager.newInstance(this);
            presenter.fetchStudentRemindersEvents(TAG,
                    studentsManager, currentStudent.getId(), currentStudent.getSchoolClass().getId());
        } else {
            onError(getString(R.string.server_error));
        }

    }

    @Override
    public void onStudentRemindersEventsFetched(RemindersEvents remindersEvents) {
        // The reminders ride on the same intent that already holds the launch extras.
        intent.putExtra(REMINDERS_EVENTS, remindersEvents);
        goToMainActivity();
    }

    @Override
    public void onError(String message) {
        // Retry calls loadDataFromApi, which restarts from the update check rather than from the
        // step that failed.
        Snackbar.make(findViewById(R.id.parent_layout), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDataFromApi();
                    }
                }).show();
    }

    @Override
    public void onFetchUpdateConfig() {
        // An expired app either goes to MainActivity, when a logout is required, or shows the
        // update dialog; in neither case is student data loaded.
        if (!UserManager.getInstance().isAppExpired(this)) {
            presenter.fetchStudentsData(StudentsManager.newInstance(this), TAG);
        } else {
            if (UserManager.getInstance().isAppNeedsToLogout(this))
                goToMainActivity();
            else
                showAppUpdateDialog();
        }
    }

    @Override
    public void showProgress(String message) {
    }

    @Override
    public void showProgress(int stringId) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showMessage(String message) {
        // Generic presenter messages reuse the retry snackbar, so they also offer a restart of the
        // load.
        onError(message);
    }

    @Override
    public void showMessage(int stringId) {
        onError(getString(stringId));
    }

    @Override
    public boolean isActive() {
        return !this.isDestroyed();
    }
}
