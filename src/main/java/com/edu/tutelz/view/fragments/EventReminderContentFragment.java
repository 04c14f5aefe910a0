/*
 * Shows events or reminders in a two-column grid, or an empty-state message when the list is
 * empty. newInstance puts the adapter type and the list into the argument bundle. onCreate reads
 * them back. initUi hands both to EventReminderHomeAdapter and chooses which views are visible.
 * The fragment starts no requests of its own and gives no toolbar title.
 */
package com.edu.tutelz.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.view.adapters.EventReminderHomeAdapter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.util.ArrayList;

public class EventReminderContentFragment extends BaseFragment {

    private static final String TAG = EventReminderContentFragment.class.getSimpleName();
    private static final String ADAPTER_TYPE = "adapterType";
    private static final String DATA_KEY = "DATA_KEY";
    private static final int SPAN_COUNT = 2;
    private EventReminderHomeAdapter eventsRemindersAdapter;
    private int adapterType;
    private ArrayList<Object> dataList;


    /**
     * The int is stored as a boxed Integer through putSerializable, and getInt in onCreate still
     * reads it back. The list must be non-null because initUi calls isEmpty on it.
     */
    public static EventReminderContentFragment newInstance(int adapterType, ArrayList dataSet) {
        Bundle args = new Bundle();
        args.putSerializable(ADAPTER_TYPE, adapterType);
        args.putSerializable(DATA_KEY, dataSet);
        EventReminderContentFragment fragment = new EventReminderContentFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        // A null title leaves the toolbar title to whatever BaseFragment does with it.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapterType = getArguments().getInt(ADAPTER_TYPE);
        // Unchecked cast of the list stored by newInstance. The element type is left as Object,
        // and the adapter decides how to show each item according to adapterType.
        dataList = (ArrayList<Object>) getArguments().getSerializable(DATA_KEY);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events_reminders_content, container, false);
        initUi(view);
        return view;
    }

    private void initUi(View view) {
        final RecyclerView eventsRemindersRecyclerView = view.findViewById(R.id.recycler_view_events_reminders);
        eventsRemindersRecyclerView.setLayoutManager(new GridLayoutManager(getMainActivity(), SPAN_COUNT));
        // The adapter holds the same list object read from the arguments. The type is set right
        // after construction so it applies before the recycler view first binds rows.
        eventsRemindersAdapter = new EventReminderHomeAdapter(getMainActivity(), dataList);
        eventsRemindersAdapter.setAdapterType(adapterType);
        eventsRemindersRecyclerView.setAdapter(eventsRemindersAdapter);
        View noDataLayout = view.findViewById(R.id.layout_no_data);
        TextView noRemindersTextView = view.findViewById(R.id.txt_no_reminders);
        TextView noEventsTextView = view.findViewById(R.id.txt_no_events);

        // Whether the list is empty is decided once, when the view is built. Later changes to the
        // list do not switch between the grid and the empty-state layout.
        if (dataList.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            eventsRemindersRecyclerView.setVisibility(View.GONE);
            // adapter type 1 lists reminders, any other type lists events
            if (adapterType == EventReminderHomeAdapter.REMINDERS_ADAPTER_TYPE) {
                noRemindersTextView.setVisibility(View.VISIBLE);
                noEventsTextView.setVisibility(View.GONE);
            } else {
                noRemindersTextView.setVisibility(View.GONE);
                noEventsTextView.setVisibility(View.VISIBLE);
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            eventsRemindersRecyclerView.setVisibility(View.VISIBLE);
        }
    }


}
