/*
 * Shows a student's notifications as a paged, pull-to-refresh list. The presenter is built in
 * onCreate from the Student in the arguments. Paginate calls onLoadMore as the user nears the end,
 * which leads to fetchNotifications. The presenter answers through onNotificationsFetched, which
 * adds the grouped page to the list the adapter shares. Swipe refresh resets the presenter's
 * paging before fetching again. The set of read notifications is requested with the first page and
 * passed to the adapter.
 */
package com.edu.tutelz.view.fragments.bulletin_notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.NotificationsContract;
import com.edu.tutelz.managers.apis.NotificationsManager;
import com.edu.tutelz.models.Notification;
import com.edu.tutelz.models.ReadNotification;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.NotificationsPresenter;
import com.edu.tutelz.utils.OnItemRecyclerViewClickListener;
import com.edu.tutelz.view.adapters.NotificationAdapter;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.paginate.Paginate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NotificationFragment extends BaseFragment<NotificationsContract.NotificationPresenter>
        implements NotificationsContract.NotificationView, OnItemRecyclerViewClickListener, Paginate.Callbacks {

    private static final String TAG = NotificationFragment.class.getSimpleName();
    private static final String STUDENT_KEY = "STUDENT_KEY";

    private RecyclerView mNotificationRecyclerView;

    /**
     * Holds both Notification objects and the other items that groupNotificationsWithHeader
     * returns, which is why it is typed Object. The adapter reads this same list, so changes show
     * after notifyDataSetChanged.
     */
    private ArrayList<Object> notifications;
    private Paginate paginate;
    private NotificationAdapter mNotificationAdapter;
    private View mNoNotificationTextView;
    private View mNoNotificationImageView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /** Fetched with page 1 only, so it is kept here for the adapter of a view made again. */
    private HashSet<ReadNotification> readNotifications = new HashSet<>();

    public NotificationFragment() {
        // Required empty public constructor
    }

    public static NotificationFragment newInstance(Student student) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putSerializable(STUDENT_KEY, student);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here rather than in onCreateView so the items outlive a destroyed view, and a new
        // adapter in initUi picks them up again.
        notifications = new ArrayList<>();
        setPresenter(new NotificationsPresenter((Student) getArguments().getSerializable(STUDENT_KEY)));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        initUi(view);
        // Takes the paging state from the presenter so a view made again for a fully loaded list
        // does not show the loading row.
        paginate.setHasMoreDataToLoad(!presenter.hasLoadedAllItems());
        return view;
    }

    private void initUi(View view) {
        mNoNotificationTextView = view.findViewById(R.id.txt_no_notification);
        mNoNotificationImageView = view.findViewById(R.id.image_no_notification);
        mNotificationRecyclerView = view.findViewById(R.id.recycler_view_notification);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getMainActivity());

        mNotificationRecyclerView.setLayoutManager(layoutManager);
        mNotificationAdapter = new NotificationAdapter(getContext(), notifications, this);
        mNotificationAdapter.setReadNotifications(readNotifications);
        mNotificationRecyclerView.setAdapter(mNotificationAdapter);
        // With a threshold of 2, Paginate asks for more once the list is scrolled to within two
        // items of its end, and shows a loading row while isLoading is true.
        paginate = Paginate.with(mNotificationRecyclerView, this)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .build();

        mSwipeRefreshLayout = view.findViewById(R.id.swipe);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset must come first: fetchNotifications then sees page 1 and also requests
                // read notifications again.
                presenter.resetPages();
                fetchNotifications();
            }
        });

        mNoNotificationImageView.setVisibility(View.GONE);
        mNoNotificationTextView.setVisibility(View.GONE);

        mNotificationRecyclerView.setVisibility(View.VISIBLE);

    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.notifications);
    }

    @Override
    public void onItemRecyclerViewClick(int position) {
        // The position indexes the mixed list, so the cast assumes the tapped row holds a
        // Notification.
        getMainActivity().replaceFragmentWithoutLoading(
                NotificationDetailsFragment.newInstance((Notification) notifications.get(position)), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().showBackButton(true);
    }

    @Override
    public void onNotificationsFetched(List<Notification> newNotificationList) {
        mSwipeRefreshLayout.setRefreshing(false);

        // A page value of 2 here is read as the answer to the first page. For example, after a
        // swipe refresh the old rows are dropped before the new page is added, rather than kept
        // ahead of it.
        if (presenter.getPage() == 2) {
            notifications.clear();
        }
        // The current last row goes to the presenter with the new page so grouping can follow on
        // from what is already shown. The cast requires that row to be a Notification. It stays
        // null when the list is empty.
        Notification lastNotification = null;
        if (!this.notifications.isEmpty()) {
            lastNotification = (Notification) notifications.get(notifications.size() - 1);
        }
        ArrayList<Object> tempItems = presenter.groupNotificationsWithHeader(lastNotification,
                (ArrayList<Notification>) newNotificationList);

        notifications.addAll(tempItems);
        mNotificationAdapter.notifyDataSetChanged();
        setPlaceHolderVisibility();


    }

    @Override
    public void onErrorInFetchingData() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFetchReadNotifications(HashSet<ReadNotification> readNotifications) {
        // Kept in the field so an adapter created for a later view gets the same set.
        this.readNotifications = readNotifications;
        mNotificationAdapter.setReadNotifications(readNotifications);
    }

    /**
     * Swaps the list for the empty-state image and text when there are no rows, and back again
     * otherwise.
     */
    protected void setPlaceHolderVisibility() {
        if (notifications.isEmpty()) {
            mNoNotificationImageView.setVisibility(View.VISIBLE);
            mNoNotificationTextView.setVisibility(View.VISIBLE);

            mNotificationRecyclerView.setVisibility(View.GONE);
        } else {
            mNoNotificationImageView.setVisibility(View.GONE);
            mNoNotificationTextView.setVisibility(View.GONE);

            mNotificationRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        fetchNotifications();
    }

    private void fetchNotifications() {

        presenter.fetchNotifications(NotificationsManager.newInstance(getMainActivity()));
        // Read notifications are requested only when the presenter reports page 1, that is, on the
        // first load or after resetPages.
        if (presenter.getPage() == 1) {
            presenter.fetchReadNotifications(NotificationsManager.newInstance(getMainActivity()));
        }
    }

    @Override
    public boolean isLoading() {

        return presenter.isLoading();
    }

    @Override
    public boolean hasLoadedAllItems() {
        // paginate is null until build() in initUi returns; the guard covers any call before that.
        // Otherwise each query also pushes the presenter's state into Paginate.
        if (paginate != null) {
            paginate.setHasMoreDataToLoad(!presenter.hasLoadedAllItems());
        }
        return presenter.hasLoadedAllItems();
    }
}
