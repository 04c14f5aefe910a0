/*
 * Shows a student's fees in a RecyclerView, or a placeholder layout when the list is empty. The
 * arguments carry the student id and an optional fees id. fetchData asks the presenter for that
 * single fees record when the fees id is non-zero, and for all of the student's fees otherwise.
 * Results come back through onFeesFetched, which refills the list, notifies the adapter and then
 * decides which of the two views is visible.
 */
package com.edu.tutelz.view.fragments.fees_payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.FeesContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Fees;
import com.edu.tutelz.presenters.FeesPresenter;
import com.edu.tutelz.view.adapters.FeesAdapter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FeesFragment extends BaseFragment<FeesContract.FeesPresenter> implements FeesContract.FeesView {

    private static final String TAG = "FeesFragment";
    private static final String CURRENT_STUDENT_ID = "CURRENT_STUDENT_ID";
    private static final String FEES_ID = "FEES_ID";
    private List<Fees> feesList;
    private FeesAdapter feesAdapter;
    private int currentStudentId;
    private LinearLayout mPaymentSuccessfulLayout;
    private RecyclerView mFeesRecyclerView;
    /**
     * 0 means no particular fees record, and newInstance(int) passes 0.
     */
    private int feesId;

    /**
     * Shortcut for showing all of the student's fees, with fees id 0.
     */
    public static FeesFragment newInstance(int currentStudentId) {
        return newInstance(currentStudentId, 0);
    }

    public static FeesFragment newInstance(int currentStudentId, int feesId) {
        Bundle args = new Bundle();
        args.putInt(CURRENT_STUDENT_ID, currentStudentId);
        args.putInt(FEES_ID, feesId);
        FeesFragment feesFragment = new FeesFragment();
        feesFragment.setArguments(args);
        return feesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentStudentId = getArguments().getInt(CURRENT_STUDENT_ID);
        feesId = getArguments().getInt(FEES_ID);
        feesList = new ArrayList<>();
        setPresenter(new FeesPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fees, container, false);
        initUi(view);
        // Runs after initUi so that the adapter and views already exist when onFeesFetched uses
        // them.
        fetchData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getMainActivity().showBackButton(true);
    }

    private void fetchData() {
        // For example, newInstance(12) stores fees id 0 and fetches by student 12, while
        // newInstance(12, 5) fetches only fees record 5.
        if (feesId != 0) {
            presenter.fetchFeesByFeesId(StudentsManager.newInstance(getMainActivity()), getNetworkTag(), feesId);
        } else {
            presenter.fetchFeesByStudentId(StudentsManager.newInstance(getMainActivity()), getNetworkTag(), currentStudentId);
        }

    }

    private void initUi(View view) {
        mPaymentSuccessfulLayout = (LinearLayout) view.findViewById(R.id.layout_no_payment_history);
        mFeesRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_fees);
        // The adapter is given feesList, which onFeesFetched refills in place.
        feesAdapter = new FeesAdapter(getActivity(), feesList);
        mFeesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFeesRecyclerView.setAdapter(feesAdapter);
    }

    private void updateViewData() {
        thereIsNoNextFees(feesList.isEmpty());
    }

    /**
     * An empty list shows the placeholder and hides the recycler; a list with at least one entry
     * does the opposite.
     */
    private void thereIsNoNextFees(boolean noFees) {
        if (noFees) {
            mPaymentSuccessfulLayout.setVisibility(View.VISIBLE);
            mFeesRecyclerView.setVisibility(View.GONE);
        } else {
            mPaymentSuccessfulLayout.setVisibility(View.GONE);
            mFeesRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same per-instance tag is also passed to each presenter fetch in fetchData.
     */
    @Override
    public String getNetworkTag() {
        // A tag of this screen's own: stopping an older Fees screen must not cancel this one's requests.
        return TAG + hashCode();
    }

    @Override
    public void onFeesFetched(List<Fees> fees) {
        // Cleared before adding so that a repeated fetch does not duplicate rows.
        feesList.clear();
        feesList.addAll(fees);
        feesAdapter.notifyDataSetChanged();
        // Visibility is decided after the list is refilled, because it depends on the new size.
        updateViewData();
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

}
