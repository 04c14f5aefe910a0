/*
 * Reuses the reminders list screen for events by building the same arguments as RemindersFragment
 * and changing only the network tag and adapter type, which getAdapterType feeds into both the
 * adapter and the fetch.
 */
package com.edu.tutelz.view.fragments.reminders_events;

import android.os.Bundle;

import com.edu.tutelz.view.adapters.RemindersAdapter;

public class EventsFragment extends RemindersFragment {
    private static final String TAG = "EventsFragment";

    public static EventsFragment newInstance(int classId, int reminderId) {

        Bundle bundle = getArgumentsBundle(classId, reminderId);
        EventsFragment fragment = new EventsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    protected int getAdapterType() {
        return RemindersAdapter.EVENTS_ADAPTER_TYPE;
    }
}
