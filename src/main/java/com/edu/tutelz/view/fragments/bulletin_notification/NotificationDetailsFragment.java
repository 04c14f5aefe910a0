/*
 * Shows a notification's title and message. The notification is passed in whole, or fetched by id,
 * type and an optional student through the presenter. onCreate reads the arguments. onCreateView
 * fills the text from a passed notification and starts a fetch when an id was given. The fetched
 * result arrives in onNotificationFetched, which stores it and redraws the text.
 */
package com.edu.tutelz.view.fragments.bulletin_notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.NotificationDetailsContract;
import com.edu.tutelz.managers.apis.NotificationsManager;
import com.edu.tutelz.models.Notification;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.NotificationDetailsPresenter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

public class NotificationDetailsFragment extends BaseFragment<NotificationDetailsContract.NotificationDetailsPresenter> implements NotificationDetailsContract.NotificationDetailsView {
    private static final String TAG = NotificationDetailsFragment.class.getSimpleName();
    private static final String NOTIFICATION = "notification";
    private static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    private static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
    private static final String CURRENT_STUDENT = "CURRENT_STUDENT";
    private Notification notification;
    private int notificationId;
    private String notificationType;
    private TextView mNotificationTitle;
    private TextView mNotificationDetails;
    /**
     * Null when no student was given, and when the fragment was built from a Notification object.
     */
    @Nullable
    private Student currentStudent;

    public static NotificationDetailsFragment newInstance(Notification notification) {
        Bundle args = new Bundle();
        args.putSerializable(NOTIFICATION, notification);
        NotificationDetailsFragment fragment = new NotificationDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * currentStudent may be null; the argument key is still added with a null value.
     */
    public static NotificationDetailsFragment newInstance(int notificationId, String notificationType, @Nullable Student currentStudent) {
        Bundle args = new Bundle();
        args.putInt(NOTIFICATION_ID, notificationId);
        args.putString(NOTIFICATION_TYPE, notificationType);
        args.putSerializable(CURRENT_STUDENT, currentStudent);
        NotificationDetailsFragment fragment = new NotificationDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notification = (Notification) getArguments().getSerializable(NOTIFICATION);
        // 0 when the fragment was built from a Notification object, which skips the fetch in
        // onCreateView.
        notificationId = getArguments().getInt(NOTIFICATION_ID);
        notificationType = getArguments().getString(NOTIFICATION_TYPE);
        // The object-based factory never adds this key, so currentStudent then stays null.
        if(getArguments().containsKey(CURRENT_STUDENT)) {
            currentStudent = (Student) getArguments().getSerializable(CURRENT_STUDENT);
        }
        // Set here so the presenter exists before onCreateView starts a fetch.
        setPresenter(new NotificationDetailsPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_details, container, false);
        initUi(view);
        if(notificationId != 0) {
            fetchNotificationDetails();
        }
        return view;
    }

    private void fetchNotificationDetails() {
        presenter.fetchNotification(notificationId, notificationType, currentStudent, NotificationsManager.newInstance(getMainActivity()));
    }

    private void initUi(View view) {
        mNotificationTitle = view.findViewById(R.id.txt_notification_title);
        mNotificationDetails = view.findViewById(R.id.txt_notification_details);
        // Called while inflating, so a passed notification appears at once; with no notification
        // the layout's own text stays.
        updateViewContent();
    }

    private void updateViewContent() {
        if(notification != null) {
            mNotificationTitle.setText(notification.getTitle());
            mNotificationDetails.setText(notification.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onStart's toolbar setup, which applied the base showBackButton()
        // value of false, so this turns the back arrow on.
        getMainActivity().showBackButton(true);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.notification);
    }

    @Override
    public void onNotificationFetched(Notification notification) {
        // A null result replaces the stored notification, and updateViewContent then leaves the
        // text unchanged.
        this.notification = notification;
        updateViewContent();
    }

}
