/*
 * Hosts four home tabs (dashboard, reminders and events, gallery, bulletins) in a ViewPager tied
 * to the activity's TabLayout. A custom toolbar shows the selected student's name and a
 * notification button. The selected student is kept in UserManager and defaults to the first
 * student; each child fragment is built once for that student and returned by the pager adapter.
 * Picking a student in the dialog, a notification broadcast, a newly fetched student list, or a
 * child's pull-to-refresh all end in updateHomePagerPages, which tells every tab to refetch and
 * reloads the unread notification count.
 */
package com.edu.tutelz.view.fragments.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.HomeContract;
import com.edu.tutelz.managers.UserManager;
import com.edu.tutelz.managers.apis.NotificationsManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.RemindersEvents;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.HomePresenter;
import com.edu.tutelz.utils.NotificationsRedirectUtils;
import com.edu.tutelz.utils.OnItemRecyclerViewClickListener;
import com.edu.tutelz.view.adapters.StudentsAdapter;
import com.edu.tutelz.view.dialogs.StudentsListDialog;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.edu.tutelz.view.fragments.bulletin_notification.BulletinFragment;
import com.edu.tutelz.view.fragments.bulletin_notification.NotificationFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class HomePagerFragment extends BaseFragment<HomePresenter> implements HomeContract.HomeView, View.OnClickListener {
    /**
     * Tab constants are pager positions, and getItem, initTabs and changeToolbarTitle all rely on
     * this same order.
     */
    public static final int DASHBOARD_TAB = 0;
    public static final int REMINDERS_EVENTS_TAB = 1;
    public static final int GALLERY_TAB = 2;
    public static final int BULLETINS_TAB = 3;
    /**
     * Also used as the offscreen page limit, so every tab stays alive while the others are shown.
     */
    private static final int PAGES_COUNT = 4;
    private static final String TAG = "HomePagerFragment";
    private static final String REMINDERS_EVENTS_KEY = "REMINDERS_EVENTS_KEY";

    private ViewPager mViewPager;
    private TextView mStudentNameTextView;
    private StudentsListDialog mStudentsListDialog;
    private ImageButton mNotificationButton;
    private TextView mToolbarTitleTextView;

    private StudentsAdapter studentsAdapter;

    private ArrayList<Student> studentsList;
    private DashboardFragment dashboardFragment;
    private EventsRemindersFragment eventsRemindersFragment;
    private GalleryFragment galleryFragment;
    private BulletinFragment bulletinFragment;

    private int notificationCount;

    private BroadcastReceiver notificationStudentChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id defaults to 0 when the extra is absent. A switch happens only if a listed
            // student has the id and it differs from the current one.
            int studentId = intent.getIntExtra(NotificationsRedirectUtils.STUDENT_ID_KEY, 0);
            Log.d(TAG, "received student id > " + studentId);

            updateCurrentStudentFromNotification(studentId);
        }
    };

    public static HomePagerFragment newInstance(RemindersEvents remindersEvents) {
        Bundle args = new Bundle();
        HomePagerFragment fragment = new HomePagerFragment();
        args.putSerializable(REMINDERS_EVENTS_KEY, remindersEvents);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new HomePresenter());
        // getCurrentUser is dereferenced directly, so a logged-in user must exist before this
        // fragment is created.
        studentsList = UserManager.getInstance().getCurrentUser(getActivity()).getStudents();

        if (studentsList == null) {
            studentsList = new ArrayList<>();
        } else {
            // The first student becomes the default only when none is selected, so an earlier
            // choice survives recreation.
            if (!studentsList.isEmpty() && UserManager.getInstance().getCurrentStudent(getActivity()) == null) {
                Student student = studentsList.get(0);
                UserManager.getInstance().setCurrentSelectedStudent(getActivity(), student);
            }
        }

        Student currentStudent = UserManager.getInstance().getCurrentStudent(getActivity());

        dashboardFragment = DashboardFragment.newInstance(currentStudent);
        // Children are created once per instance of this fragment. Later fetchStudent calls and
        // getItem both use these same objects.
        eventsRemindersFragment = EventsRemindersFragment.newInstance(currentStudent, (RemindersEvents) getArguments().getSerializable(REMINDERS_EVENTS_KEY));
        galleryFragment = GalleryFragment.newInstance(currentStudent);
        bulletinFragment = BulletinFragment.newInstance(currentStudent);
        notificationCount = 0;

        // The receiver is registered in onCreate and unregistered in onDestroy, so it hears
        // broadcasts for the whole life of the fragment, even without a view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                notificationStudentChangedReceiver, new IntentFilter(NotificationsRedirectUtils.NOTIFICATION_STUDENT_CHANGED));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_pager, container, false);
        // The activity's tab listener is off while this page is shown and comes back in onStop.
        getMainActivity().removeTabsListener();
        initUi(rootView);
        Student currentStudent = UserManager.getInstance().getCurrentStudent(getActivity());
        if (currentStudent != null) {
            // updateStudentsAdapter reads the current student's id, so it runs only when a student
            // exists.
            updateCurrentStudent(currentStudent);
            updateStudentsAdapter();
        }

        return rootView;
    }


    private void initUi(View container) {
        mViewPager = container.findViewById(R.id.view_pager);
        mViewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        mViewPager.setOffscreenPageLimit(PAGES_COUNT);

        TabLayout tabLayout = getMainActivity().getTabsLayout();
        // setupWithViewPager creates the tabs from the adapter. For that reason initTabs must come
        // after it, and its four getTabAt calls depend on PAGES_COUNT being 4.
        tabLayout.setupWithViewPager(mViewPager);
        initTabs(tabLayout);
        mToolbar = getActivity().getLayoutInflater().inflate(R.layout.toolbar_home, null);

        mStudentNameTextView = mToolbar.findViewById(R.id.txt_child_name);
        mNotificationButton = mToolbar.findViewById(R.id.btn_notification);
        mToolbarTitleTextView = mToolbar.findViewById(R.id.txt_toolbar_title);

        mStudentNameTextView.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                changeToolbarTitle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Selecting a row marks it, stores the student, and toggles the dialog shut, since it is
        // open while a row can be tapped. It then makes every tab reload for that student.
        studentsAdapter = new StudentsAdapter(getActivity(), studentsList, new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemRecyclerViewClick(int position) {
                studentsAdapter.setSelectedStudentPosition(position);
                studentsAdapter.notifyDataSetChanged();
                updateCurrentStudent(studentsList.get(position));
                triggerChildrenList();
                updateHomePagerPages();
            }
        });
        mStudentsListDialog = new StudentsListDialog(getActivity(), studentsAdapter, new StudentsListDialog.OnStudentDialogClickedListener() {
            @Override
            public void onStudentDialogClicked() {
                triggerChildrenList();
            }
        });

        //Fill the details of the currently selected student when we enter the page
        Student currentStudent = UserManager.getInstance().getCurrentStudent(getActivity());

        if (currentStudent != null) {
            updateCurrentStudent(currentStudent);
        }

        mNotificationButton.setOnClickListener(this);

    }

    public void changeToolbarTitle(int i) {
        switch (i) {
            // The dashboard and reminders tabs share the student-name title, so the first case
            // falls through.
            case HomePagerFragment.DASHBOARD_TAB:
            case HomePagerFragment.REMINDERS_EVENTS_TAB:
                mStudentNameTextView.setVisibility(View.VISIBLE);
                mToolbarTitleTextView.setVisibility(View.INVISIBLE);
                break;
            case HomePagerFragment.GALLERY_TAB:
                mStudentNameTextView.setVisibility(View.INVISIBLE);
                mToolbarTitleTextView.setVisibility(View.VISIBLE);
                mToolbarTitleTextView.setText(getString(R.string.school_gallery));
                break;
            case HomePagerFragment.BULLETINS_TAB:
                mStudentNameTextView.setVisibility(View.INVISIBLE);
                mToolbarTitleTextView.setVisibility(View.VISIBLE);
                mToolbarTitleTextView.setText(getString(R.string.bulletins));
                break;
            default:
                break;


        }

    }

    private void initTabs(TabLayout tabLayout) {
        tabLayout.getTabAt(DASHBOARD_TAB).setIcon(R.drawable.dashboard_shape);
        tabLayout.getTabAt(REMINDERS_EVENTS_TAB).setIcon(R.drawable.events_reminders_selector);
        tabLayout.getTabAt(GALLERY_TAB).setIcon(R.drawable.gallery_selector);
        tabLayout.getTabAt(BULLETINS_TAB).setIcon(R.drawable.bulletin_selector);
    }

    private void triggerChildrenList() {

        // The name view's selected state records whether the dialog is open. Every open or close
        // goes through here so the two stay in step.
        if (mStudentNameTextView.isSelected()) {
            mStudentsListDialog.hide();
            mStudentNameTextView.setSelected(false);
        } else {
            mStudentsListDialog.show();
            mStudentNameTextView.setSelected(true);

        }
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        // No text title is given because setToolbar installs the custom toolbar instead.
        return null;
    }

    @Override
    protected void setToolbar() {
        //We will set custom toolbar for this page.
        getMainActivity().addCustomToolbar(mToolbar);
    }

    @Override
    public void onStudentsDataFetched(ArrayList<Student> studentsList) {
        this.studentsList.clear();
        this.studentsList.addAll(studentsList);
        studentsAdapter.notifyDataSetChanged();

        if (!studentsList.isEmpty()) {
            updateCurrentStudent(studentsList.get(0));
            updateHomePagerPages();
        }
    }

    public void updateHomePagerPages() {


        Student student = UserManager.getInstance().getCurrentStudent(getActivity());

        // With no selected student, no progress is shown and no tab or count is fetched.
        if (student == null)
            return;

        showProgress("");
        dashboardFragment.fetchStudent(student);
        eventsRemindersFragment.fetchStudent(student);
        galleryFragment.fetchStudent(student);
        bulletinFragment.fetchStudent(student);
        getNotificationCount();
    }


    private void updateCurrentStudent(Student student) {
        getMainActivity().setCurrentStudent(student);
        UserManager.getInstance().setCurrentSelectedStudent(getMainActivity(), student);

        // UserManager is always updated, but the name view is touched only while the fragment is
        // attached. The notification path can run without a view.
        if (isAdded()) {
            mStudentNameTextView.setVisibility(View.VISIBLE);
            mStudentNameTextView.setText(student.getName());
        }
    }


    private void getNotificationCount() {
        presenter.fetchNotificationCount(NotificationsManager.newInstance(getMainActivity()),
                UserManager.getInstance().getCurrentStudent(getActivity()));
    }

    @Override
    public void onFetchNotificationCountSuccess(int notificationCount) {
        this.notificationCount = notificationCount;
        adjustNotificationIcon();
    }

    private void adjustNotificationIcon() {
        // Any positive count shows the active icon, and zero or less shows the plain one.
        if (notificationCount > 0) {
            mNotificationButton.setImageResource(R.drawable.notification_icon_active);
        } else {
            mNotificationButton.setImageResource(R.drawable.notification_icon);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Students are fetched from the network only when the user has none stored. The result
        // arrives in onStudentsDataFetched, which selects the first one.
        if (studentsList == null || studentsList.isEmpty()) {
            StudentsManager manager = StudentsManager.newInstance(getMainActivity());
            presenter.fetchStudentsData(manager, getNetworkTag());
        }

        Student student = UserManager.getInstance().getCurrentStudent(getActivity());
        if (student != null) {
            // The unread count is refreshed on every resume, as long as a student is selected.
            getNotificationCount();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // This undoes removeTabsListener from onCreateView and removeToolbarPaddingRight from
        // onStart.
        getMainActivity().addTabsListener();
        getMainActivity().addToolbarPaddingRight();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from dismissing is printed and swallowed, so view teardown still
        // completes.
        try {
            mStudentsListDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void switchToCurrentView(final int currentScreen) {
        // Posting delays the page change until the pager has handled its queued work, so this can
        // be called right after the view is created.
        mViewPager.post(new Runnable() {
            public void run() {
                mViewPager.setCurrentItem(currentScreen);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        getMainActivity().removeToolbarPaddingRight();
    }


    private class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The prebuilt child instances are returned, not new ones. The default branch is
            // unreachable while the count is 4.
            switch (i) {
                case DASHBOARD_TAB:
                    return dashboardFragment;
                case REMINDERS_EVENTS_TAB:
                    return eventsRemindersFragment;
                case GALLERY_TAB:
                    return galleryFragment;
                case BULLETINS_TAB:
                    return bulletinFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return PAGES_COUNT;
        }
    }

    public void onSwipeRefresh() {
        updateHomePagerPages();
    }

    @Override
    public boolean onBackButtonPressed() {
        // Back on any tab other than the dashboard just returns to the dashboard and returns
        // false. Only on the dashboard does the base handling run.
        if (mViewPager.getCurrentItem() != DASHBOARD_TAB) {
            mViewPager.setCurrentItem(DASHBOARD_TAB);
            return false;
        } else {
            return super.onBackButtonPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Student student = UserManager.getInstance().getCurrentStudent(getActivity());
        // Views are compared by identity because one listener serves both the notification button
        // and the name view.
        if (v == mNotificationButton) {
            if (student != null) {
                BaseFragment fragment = NotificationFragment.newInstance(student);
                getMainActivity().replaceFragmentWithoutLoading(fragment, true);
            }
        } else if (v == mStudentNameTextView) {
            triggerChildrenList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notificationStudentChangedReceiver);

    }

    private void updateCurrentStudentFromNotification(int studentId) {
        Student currentStudent = UserManager.getInstance().getCurrentStudent(getActivity());
        // The broadcast is ignored when no student is selected, when the id matches the current
        // student, or when no listed student has it.
        if (currentStudent != null && currentStudent.getId() != studentId) {
            for (Student student : studentsList) {
                if (student.getId() == studentId) {
                    updateCurrentStudent(student);
                    // The loop stops at the first matching student, and tabs and the adapter are
                    // refreshed only while attached.
                    if (isAdded()) {
                        updateHomePagerPages();
                        updateStudentsAdapter();
                    }
                    break;
                }
            }
        }
    }

    private void updateStudentsAdapter() {
        Student currentStudent = UserManager.getInstance().getCurrentStudent(getActivity());
        // A linear search finds the current student's row to highlight it. If no row matches, the
        // previous highlight stays, and currentStudent must be non-null.
        for (int i = 0; i < studentsList.size(); i++) {
            if (studentsList.get(i).getId() == currentStudent.getId()) {
                studentsAdapter.setSelectedStudentPosition(i);
                studentsAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
