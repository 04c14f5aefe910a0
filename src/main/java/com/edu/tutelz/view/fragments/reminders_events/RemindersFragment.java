/*
 * Lists a class's reminders, or its events in the EventsFragment subclass, grouped under headers,
 * and can scroll to one item by id. onCreate reads the class id and target id and creates the
 * presenter, and onCreateView builds the list and asks the presenter for data of the type given by
 * getAdapterType. onRemindersFetched chooses between the data and empty layouts and passes
 * non-empty results to the presenter for grouping. onRemindersFetchedWithHeaders puts the grouped
 * list into the adapter and scrolls to the target item if one was given.
 */
package com.edu.tutelz.view.fragments.reminders_events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.RemindersContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Reminder;
import com.edu.tutelz.presenters.RemindersPresenter;
import com.edu.tutelz.view.adapters.RemindersAdapter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.util.ArrayList;

public class RemindersFragment extends BaseFragment<RemindersPresenter> implements RemindersContract.RemindersView {

    private static final String CURRENT_CLASS_ID = "CURRENT_CLASS_ID";
    private static final String REMINDER_ID = "REMINDER_ID";
    private static final String TAG = "RemindersFragment";
    private RecyclerView mRemindersRecyclerView;
    private RemindersAdapter remindersAdapter;
    /**
     * Mixed list of RemindersPresenter.ReminderHeader objects and Reminder items, shared with the
     * adapter and refilled in place.
     */
    private ArrayList<Object> dataList;
    private int currentClassId;
    /**
     * Id of the item to scroll to after loading; 0 means no scroll.
     */
    private int reminderId;
    private View layoutThereIsData;
    private View layoutThereIsNoData;

    public static RemindersFragment newInstance(int classId, int reminderId) {

        Bundle bundle = getArgumentsBundle(classId, reminderId);
        RemindersFragment fragment = new RemindersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shared with EventsFragment, so both kinds of tab store their arguments under the same keys.
     */
    @NonNull
    protected static Bundle getArgumentsBundle(int classId, int reminderId) {

        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_CLASS_ID, classId);
        bundle.putInt(REMINDER_ID, reminderId);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        dataList = new ArrayList<>();
        currentClassId = getArguments().getInt(CURRENT_CLASS_ID);
        reminderId = getArguments().getInt(REMINDER_ID);
        setPresenter(new RemindersPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reminders, container, false);
        initUi(view);
        fetchData();
        return view;
    }

    private void initUi(View root) {

        mRemindersRecyclerView = root.findViewById(R.id.recycler_view_reminders);
        layoutThereIsData = root.findViewById(R.id.layout_there_is_data);
        layoutThereIsNoData = root.findViewById(R.id.layout_there_is_no_data);
        mRemindersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        remindersAdapter = new RemindersAdapter(getActivity(),
                dataList);
        // The value from getAdapterType sets both how the adapter shows items and which data
        // fetchData asks for, so a subclass that overrides it changes both together.
        remindersAdapter.setType(getAdapterType());
        mRemindersRecyclerView.setAdapter(remindersAdapter);
    }

    protected void fetchData() {

        presenter.fetchRemindersData(StudentsManager.newInstance(getMainActivity()), getNetworkTag(), currentClassId, getAdapterType());
    }


    @Override
    public String getNetworkTag() {

        return TAG;
    }

    /**
     * Shows exactly one of the two layouts, and in the empty case it also makes the no-data text
     * visible.
     */
    private void adjustViewBasedOnExistenceOFData(boolean data) {

        if (data) {
            layoutThereIsData.setVisibility(View.VISIBLE);
            layoutThereIsNoData.setVisibility(View.GONE);
        } else {
            layoutThereIsData.setVisibility(View.GONE);
            layoutThereIsNoData.setVisibility(View.VISIBLE);
            TextView noDataTextView = layoutThereIsNoData.findViewById(R.id.txt_no_reminders);
            noDataTextView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRemindersFetched(ArrayList reminders) {

        // Null and empty results are handled the same way: the empty layout is shown and grouping
        // is skipped, so dataList and the adapter keep whatever they held before.
        if (reminders != null && !reminders.isEmpty()) {
            adjustViewBasedOnExistenceOFData(true);
        } else {
            adjustViewBasedOnExistenceOFData(false);
            return;
        }
        presenter.groupRemindersWithHeader(reminders);
    }

    @Override
    public void onRemindersFetchedWithHeaders(ArrayList<Object> remindersHeadersList) {

        this.dataList.clear();
        this.dataList.addAll(remindersHeadersList);
        remindersAdapter.notifyDataSetChanged();
        // The scroll runs only after the list and adapter hold the new grouped data, so the
        // position it finds matches what the adapter shows.
        if (reminderId != 0) {
            scrollToSpecificReminder();
        }
    }

    /**
     * Finds the first non-header entry whose id equals reminderId and scrolls to it; if none
     * matches, nothing happens. For example, with [header, reminder id 5, reminder id 9] and a
     * reminderId of 9, it scrolls to position 2. Every entry that is not a header is cast to
     * Reminder.
     */
    private void scrollToSpecificReminder() {

        for (int i = 0; i < dataList.size(); i++) {
            if (!(dataList.get(i) instanceof RemindersPresenter.ReminderHeader) && ((Reminder) dataList.get(i)).getId() == reminderId) {
                final int position = i;
                // The scroll is posted so that it runs after the current main-thread work, which
                // comes after the adapter change just made.
                mRemindersRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRemindersRecyclerView.scrollToPosition(position);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        this.getMainActivity().showBackButton(true);
    }

    /**
     * Overridden by EventsFragment; this value feeds both the adapter and the fetch.
     */
    protected int getAdapterType() {

        return RemindersAdapter.REMINDERS_ADAPTER_TYPE;
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }
}
