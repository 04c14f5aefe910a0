/*
 * Single-activity host for both the signed-out and signed-in flows: on creation it binds a
 * MainPresenter and, from the stored authentication and update state, shows the login fragment,
 * logs out, blocks with the update dialog or opens the tabbed home fragment. Opening home unlocks
 * the navigation drawer, shows the toolbar and tabs, listens for local token-refresh broadcasts
 * and sends the Firebase messaging token through the presenter, whose onRegisterSuccess and
 * onLogoutSuccess callbacks land here. Drawer items open fragments under one back stack name so
 * each drawer navigation replaces the previous one. Requests and downloads tagged with this
 * class's name are cancelled in onDestroy.
 */
package com.edu.tutelz.view.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.edu.tutelz.BuildConfig;
import com.edu.tutelz.R;
import com.edu.tutelz.contracts.MainContract;
import com.edu.tutelz.fcm.FirebaseMessagingService;
import com.edu.tutelz.managers.DownloadManager;
import com.edu.tutelz.managers.PreferencesManager;
import com.edu.tutelz.managers.UserManager;
import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.managers.apis.network.NetworkManager;
import com.edu.tutelz.models.RemindersEvents;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.models.UpdateConfig;
import com.edu.tutelz.presenters.MainPresenter;
import com.edu.tutelz.utils.NotificationsRedirectUtils;
import com.edu.tutelz.view.fragments.AboutSchoolFragment;
import com.edu.tutelz.view.fragments.ChangePasswordFragment;
import com.edu.tutelz.view.fragments.ProfileFragment;
import com.edu.tutelz.view.fragments.auth.LoginFragment;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.edu.tutelz.view.fragments.home.HomePagerFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;

public class MainActivity extends BaseActivity<MainContract.MainPresenter> implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, MainContract.MainView {


    /**
     * back stack name for fragments opened from the navigation drawer
     */
    private static final String NAVIGATION_TAG = "NAVIGATION_TAG";
    /**
     * Also used as the request tag for presenter calls and downloads and returned by
     * getDownloadingTag, so onDestroy can cancel them by it.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Created in addBasicToolbar; every toolbar-icon method below uses it, so addBasicToolbar must
     * run first.
     */
    private ActionBarDrawerToggle toggle;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private TabLayout tabsLayout;
    private TextView mStudentNameTextView;
    private TextView mClassNameTextView;
    private ImageView mStudentImageView;


    /**
     * Fires on the local FCM_UPDATED broadcast to send the refreshed token to the server.
     */
    BroadcastReceiver fcmBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w(TAG, "received update fcm token");
            updateFcmToken();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setPresenter(new MainPresenter());
        initUi();

        // Three outcomes for a signed-in user: expired and flagged for logout sends the logout
        // request; expired otherwise blocks with the update dialog; not expired opens home with
        // any reminders passed from the splash screen and then checks the launch intent for a
        // notification target.
        if (UserManager.getInstance().isAuthenticated(this)) {
            if (UserManager.getInstance().isAppExpired(this)) {
                if (UserManager.getInstance().isAppNeedsToLogout(this)) {
                    logOut();
                } else {
                    showAppUpdateDialog();
                }
            } else {
                RemindersEvents remindersEvents = (RemindersEvents) getIntent().getSerializableExtra(SplashScreenActivity.REMINDERS_EVENTS);
                goToHomeView(remindersEvents);
                checkFromNotification(getIntent());
            }
        } else {
            // Signed-out users get the login screen with no back stack entry; a config cached in
            // an earlier session can still force the update prompt.
            replaceFragmentWithoutLoading(LoginFragment.newInstance(), false);
            UpdateConfig updateConfig = UserManager.getInstance().getAppConfig(this);

            //check for app expired
            if (updateConfig != null && updateConfig.isExpired()) {
                showAppUpdateDialog();
            }

        }


    }


    /**
     * Posting to the main looper runs the lookup after messages already queued, including the
     * pending home fragment commit from onCreate; a non-null redirect fragment then goes on top of
     * home, with the loading dialog.
     */
    private void checkFromNotification(final Intent intent) {

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                BaseFragment fragment = NotificationsRedirectUtils.newInstance(MainActivity.this).getRedirectNotificationView(intent);
                if (fragment != null) {
                    replaceFragment(fragment, true);
                }
            }
        });
    }

    /**
     * Reached when the running activity receives a new intent, such as from a tapped notification;
     * only the redirect is handled and the current screen is not reset.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkFromNotification(intent);
    }


    /**
     * Fills the drawer header; the student must have a school class or getSchoolClass().getName()
     * throws. Glide crops the photo to a circle and shows the placeholder while it loads.
     */
    public synchronized void setCurrentStudent(Student student) {
        mStudentNameTextView.setText(student.getName());
        mClassNameTextView.setText(student.getSchoolClass().getName());
        mStudentNameTextView.setText(student.getName());
        Log.d(TAG, "current student photo url>" + student.getPhotoUrl());
        Glide.with(this).load(student.getPhotoUrl())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.shape_rounded_profile_placeholder))
                .into(mStudentImageView);
    }

    /**
     * Starts in the signed-out layout: action bar hidden, tabs gone and drawer locked closed. The
     * toolbar click listener can only be set after addBasicToolbar has created the toggle.
     */
    private void initUi() {
        tabsLayout = findViewById(R.id.tabs_layout);
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        addBasicToolbar();
        getSupportActionBar().hide();
        tabsLayout.setVisibility(View.GONE);

        setToggleListener(false);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        TextView logoutTextView = findViewById(R.id.txt_logout);
        TextView txt_view_profile = findViewById(R.id.txt_view_profile);
        TextView txt_about_school = findViewById(R.id.txt_about_school);
        TextView txt_change_password = findViewById(R.id.txt_change_password);
        TextView txt_contact = findViewById(R.id.txt_contact_us);

        logoutTextView.setOnClickListener(this);
        txt_view_profile.setOnClickListener(this);
        txt_about_school.setOnClickListener(this);
        txt_change_password.setOnClickListener(this);
        txt_contact.setOnClickListener(this);


        mStudentNameTextView = findViewById(R.id.txt_username);
        mClassNameTextView = findViewById(R.id.txt_class_name);
        mStudentImageView = findViewById(R.id.image_profile);

    }

    /**
     * Clearing first leaves exactly one listener after repeated calls. Selecting or reselecting a
     * tab pops the whole back stack and switches the home pager to that position;
     * popBackStackImmediate is synchronous, so getCurrentFragment then returns the bottom
     * fragment, which must be a HomePagerFragment or the cast throws ClassCastException.
     */
    public void addTabsListener() {
        tabsLayout.clearOnTabSelectedListeners();
        tabsLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                onTabSelected(tab.getPosition());

            }

            protected void onTabSelected(int pos) {

                MainActivity.this.clearBackFragments();
                ((HomePagerFragment) getCurrentFragment()).switchToCurrentView(pos);
                Log.d(TAG, pos + " tab pos");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabSelected(tab.getPosition());
            }
        });
    }

    public void removeTabsListener() {
        tabsLayout.clearOnTabSelectedListeners();
    }


    /**
     * Handles the drawer entries; the drawer closes after every click whichever branch ran.
     * Profile and about-school need a current student and do nothing without one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_logout:
                logOut();
                break;

            case R.id.txt_view_profile:

                Student student = UserManager.getInstance().getCurrentStudent(this);
                if (student != null) {
                    ProfileFragment profileFragment = ProfileFragment.newInstance(student.getIdString());
                    goToFragmentFromNavigation(profileFragment, false);
                }
                break;


            case R.id.txt_about_school:
                if (UserManager.getInstance().getCurrentStudent(this) != null) {
                    goToFragmentFromNavigation(AboutSchoolFragment.newInstance(), true);
                }
                break;
            case R.id.txt_change_password:
                goToFragmentFromNavigation(ChangePasswordFragment.newInstance(UserManager.getInstance().getCurrentUser(this)), false);
                break;
            case R.id.txt_contact_us:
                sendContactUsEmail();
                break;
        }
        drawer.closeDrawers();
    }

    /**
     * Sends feedback mail with the device model, OS release and app version in the body. It
     * targets one fixed mail app when that app is installed and enabled, otherwise opens a
     * chooser; when no activity accepts the intent a message is shown.
     */
    private void sendContactUsEmail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@support.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_mail_subject));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_mail_text, Build.MODEL, Build.VERSION.RELEASE, BuildConfig.VERSION_NAME));

        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent; the
            // chooser then opens.
            if (getPackageManager().getApplicationInfo("com.google.android.gm", 0).enabled) {
                i.setPackage("com.google.android.gm");
                startActivity(i);
            } else {
                startActivity(Intent.createChooser(i, getString(R.string.send_email)));
            }
        } catch (ActivityNotFoundException ex) {
            showMessage(R.string.no_email_clients_installed);
        } catch (PackageManager.NameNotFoundException e) {
            startActivity(Intent.createChooser(i, getString(R.string.send_email)));
        }
    }

    /**
     * Does nothing when the requested fragment has the same class as the one shown, so tapping the
     * current drawer entry again is ignored. Otherwise it pops the NAVIGATION_TAG entry and all
     * entries above it, then adds the new fragment under the same name. Example: home, then
     * profile, then about: the about step first removes profile, so Back from about returns to
     * home.
     */
    protected void goToFragmentFromNavigation(BaseFragment fragment, boolean withLoading) {
        if (!getCurrentFragment().getClass().equals(fragment.getClass())) {
            getSupportFragmentManager().popBackStack(NAVIGATION_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            if (withLoading)
                replaceFragment(fragment, NAVIGATION_TAG);
            else
                replaceFragmentWithoutLoading(fragment, NAVIGATION_TAG);
        }
    }

    public void addCustomToolbar(View view) {
        // Null views are ignored; the caller keeps the view and passes it to removeCustomToolbar
        // to take it off.
        if (view != null) {
            toolbar.addView(view);
        }
    }

    public void removeCustomToolbar(View view) {
        if (view != null) {
            toolbar.removeView(view);
        }

    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        item.getItemId();
        return false;
    }

    /**
     * Sends the logout request with the device's Android ID and the current user's id, so a
     * current user must exist; the UI teardown waits for onLogoutSuccess.
     */
    private void logOut() {

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        int userId = UserManager.getInstance().getCurrentUser(this).getId();
        presenter.Logout(AuthManager.newInstance(this), TAG, androidId, userId);
    }

    /**
     * An expired school update config shows the blocking dialog and caches the config, which
     * onCreate reads on the signed-out path; if the config also requires logout, the stored
     * session is cleared locally without a server call.
     */
    public void goToHomeView() {
        UpdateConfig updateConfig = UserManager.getInstance().getCurrentUser(this).getSchoolConfig().getUpdateConfig();
        if (updateConfig.isExpired()) {
            showAppUpdateDialog();
            if (updateConfig.isNeedsLogOut()) {
                UserManager.getInstance().logOut(this);
            }
            UserManager.getInstance().cacheAppConfig(this, updateConfig);
        } else {
            goToHomeView(null);
        }
    }


    /**
     * Shows the toolbar, drawer and tabs, empties the back stack, starts token listening, then
     * sets the home pager with no back stack entry, so there is nothing to pop back to from home.
     * remindersEvents may be null.
     */
    public void goToHomeView(RemindersEvents remindersEvents) {

        setUpHomeView();
        clearBackFragments();

        listenForFcmTokenChanges();

        replaceFragmentWithoutLoading(HomePagerFragment.newInstance(remindersEvents), false);

    }

    private void setUpHomeView() {
        getSupportActionBar().show();
        tabsLayout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        showBackButton(true);
    }


    /**
     * true shows the back icon and routes clicks to the current fragment's onToggleIconClicked;
     * false shows the menu icon and opens the drawer. The drawer indicator is disabled either way,
     * so the icon set here is the one drawn.
     */
    public void showBackButton(boolean isBackOrList) {

        if (isBackOrList)
            toggle.setHomeAsUpIndicator(R.drawable.back_icon);
        else
            toggle.setHomeAsUpIndicator(R.drawable.menu_icon);
        toggle.setDrawerIndicatorEnabled(false);
        setToggleListener(!isBackOrList);
        toggle.syncState();
    }

    /**
     * The flag is captured in the listener, so each call replaces the listener with one fixed to
     * that mode.
     */
    private void setToggleListener(final boolean isMenuIcon) {
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMenuIcon) {
                    drawer.openDrawer(Gravity.START);
                } else {
                    getCurrentFragment().onToggleIconClicked();
                }
            }
        });
    }


    /**
     * A custom icon behaves like the back icon: clicks go to the current fragment.
     */
    public void setCustomLeftIcon(int iconId) {
        toggle.setHomeAsUpIndicator(iconId);
        toggle.setDrawerIndicatorEnabled(false);
        setToggleListener(false);
        toggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // The current fragment decides: false consumes the press, true lets the activity pop the
        // back stack or finish.
        if (getCurrentFragment().onBackButtonPressed()) {
            super.onBackPressed();
        }
    }

    public BaseFragment getCurrentFragment() {
        // Casts whatever content_frame holds, so every fragment placed there must extend
        // BaseFragment.
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public TabLayout getTabsLayout() {
        return tabsLayout;
    }

    public void setTabsLayoutVisibility(int visibility) {
        tabsLayout.setVisibility(visibility);
    }

    public void setToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    private void listenForFcmTokenChanges() {
        LocalBroadcastManager.getInstance(this).registerReceiver(fcmBroadCastReceiver,
                new IntentFilter(FirebaseMessagingService.FCM_UPDATED));

        // Right after registering, a token update already flagged in preferences is sent, so a
        // refresh that happened before the receiver existed is still delivered.
        checkUpdateFCM();
    }

    /**
     * The preference flag marks a token not yet sent; only onRegisterSuccess clears it, so an
     * unconfirmed registration is sent again the next time this runs.
     */
    public void checkUpdateFCM() {
        PreferencesManager preferencesManager = PreferencesManager.newInstance(this);
        if (preferencesManager.isFCMTokenUpdated()) {
            updateFcmToken();
        }
    }


    /**
     * Fetches the current token asynchronously and registers it with the Android ID and user id;
     * only success is listened for, so on failure the pending flag stays set.
     */
    private synchronized void updateFcmToken() {

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.d(TAG, "fcm token: " + newToken);

                        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        presenter.registerDevice(AuthManager.newInstance(MainActivity.this),
                                TAG,
                                newToken,
                                androidId,
                                UserManager.getInstance().getCurrentUser(MainActivity.this).getId());
                    }
                });
    }

    /**
     * Runs on a new thread because deleteInstanceId blocks on network I/O and must not run on the
     * main thread. Deleting the instance ID invalidates the old token, and getToken then requests
     * a new one for the signed-out install.
     */
    private void logOutFCM() {
        new Thread(
                new Runnable() {

                    @Override
                    public void run() {
                        try {

                            FirebaseInstanceId.getInstance().deleteInstanceId();
                            FirebaseInstanceId.getInstance().getToken();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
    }


    @Override
    protected void onDestroy() {
        // Cancelling by this tag keeps callbacks of pending requests and downloads from reaching a
        // destroyed activity.
        super.onDestroy();
        unRegisterFcmListener();
        NetworkManager.cancelAllRequests(TAG);
        DownloadManager.cancelByTag(this, TAG);

    }

    /**
     * Also called from onLogoutSuccess, so onDestroy can reach a receiver that is already gone or
     * never registered; any exception is printed and ignored.
     */
    private void unRegisterFcmListener() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmBroadCastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTabsLayout() {
        tabsLayout.setVisibility(View.GONE);

    }

    public void showTabsLayout() {
        tabsLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onLogoutSuccess() {
        // Read before UserManager.logOut clears the stored session, since the expired check at the
        // end still needs it.
        UpdateConfig updateConfig = UserManager.getInstance().getCurrentUser(this).getSchoolConfig().getUpdateConfig();

        unRegisterFcmListener();


        UserManager.getInstance().logOut(this);
        clearBackFragments();

        getSupportActionBar().hide();
        tabsLayout.setVisibility(View.GONE);

        toolbar.setVisibility(View.GONE);

        // Restores the signed-out layout before dropping the messaging token and Firebase session
        // and showing login with no back stack entry; an expired config is cached so the
        // signed-out start path in onCreate still prompts for the update.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //disable drawer

        logOutFCM();
        AuthManager.newInstance(this).signOutFirebase();
        replaceFragmentWithoutLoading(LoginFragment.newInstance(), false);
        if (updateConfig.isExpired()) {
            UserManager.getInstance().cacheAppConfig(this, updateConfig);
            showAppUpdateDialog();
        }
    }


    @Override
    public void onRegisterSuccess() {
        PreferencesManager preferencesManager = PreferencesManager.newInstance(this);
        // The server accepted the token, so the pending-update flag is cleared.
        preferencesManager.cacheFCMTokenUpdated(false);
    }

    public String getDownloadingTag() {
        // Downloads tagged with this value are the ones cancelled in onDestroy.
        return TAG;
    }

    public void removeToolbarPaddingRight() {
        // Keeps the left inset and drops the right one; addToolbarPaddingRight sets both back to
        // toolbar_inset.
        toolbar.setContentInsetsAbsolute((int) getResources().getDimension(R.dimen.toolbar_inset), 0);
    }

    public void addToolbarPaddingRight() {
        int inset = (int) (getResources().getDimension(R.dimen.toolbar_inset));
        toolbar.setContentInsetsAbsolute(inset, inset);
    }

    /**
     * Hides the title and wires a drawer toggle to the toolbar; syncState matches the indicator to
     * the drawer's current open or closed state.
     */
    public void addBasicToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);

        toggle.syncState();
    }

    /**
     * Selecting a tab fires the listener from addTabsListener, when one is set, which pops the
     * back stack and switches the pager. Nothing happens without a current student or when
     * getTabAt returns null for an out-of-range idx.
     */
    public void navigateToTab(int idx) {
        Student currentStudent = UserManager.getInstance().getCurrentStudent(this);
        if (currentStudent != null && tabsLayout.getTabAt(idx) != null) {
            tabsLayout.getTabAt(idx).select();
        }
    }
}
