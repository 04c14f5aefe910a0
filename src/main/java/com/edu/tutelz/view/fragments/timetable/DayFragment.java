/*
 * Base fragment that shows one day's items in a vertical RecyclerView. The list arrives as a
 * serializable argument under ITEMS and is read in onCreate, so it is already set when
 * onCreateView asks the subclass for its adapter through getRecyclerViewAdapter. onResume turns on
 * the main activity's back button.
 */
package com.edu.tutelz.view.fragments.timetable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.util.ArrayList;

abstract public class DayFragment<A extends RecyclerView.Adapter, T> extends BaseFragment {
    public static final String ITEMS = "ITEMS";
    public A recyclerViewAdapter;
    public ArrayList<T> items;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding an ITEMS entry, as the subclass newInstance supplies. This
        // runs before onCreateView, so items is filled by the time the adapter is built.
        this.items = (ArrayList<T>) getArguments().getSerializable(ITEMS);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timetable, container, false);
        initUi(view);
        return view;


    }

    private void initUi(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_subjects);
        // A new adapter is made each time the view is created, replacing the previous one in the
        // field.
        recyclerViewAdapter = getRecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    protected abstract A getRecyclerViewAdapter();

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().showBackButton(true);
    }
}
