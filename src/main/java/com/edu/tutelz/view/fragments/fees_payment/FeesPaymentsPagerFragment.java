/*
 * Hosts two tabs for one student, fees and payment history, in a ViewPager linked to a TabLayout.
 * The student id and an optional payment id come from the arguments. The inner PagerAdapter builds
 * a FeesFragment for the first tab and, for the second, a PaymentHistoryFragment that also
 * receives the payment id. A non-zero payment id makes the pager open on the payment history tab.
 */
package com.edu.tutelz.view.fragments.fees_payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.edu.tutelz.R;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

public class FeesPaymentsPagerFragment extends BaseFragment {

    protected static final String TAG = "FeesPaymentsPagerFragment";

    private static final String CURRENT_STUDENT_ID = "CURRENT_STUDENT_ID";
    private static final String PAYMENT_ID = "PAYMENT_ID";
    private int currentStudentId;
    private int paymentId;

    /**
     * Payment id 0 means no specific payment, so the pager opens on the fees tab.
     */
    public static FeesPaymentsPagerFragment newInstance(int currentStudentId) {
       return newInstance(currentStudentId, 0);
    }

    public static FeesPaymentsPagerFragment newInstance(int currentStudentId, int paymentId) {
        Bundle args = new Bundle();
        args.putInt(CURRENT_STUDENT_ID, currentStudentId);
        args.putInt(PAYMENT_ID, paymentId);
        FeesPaymentsPagerFragment fess = new FeesPaymentsPagerFragment();
        fess.setArguments(args);
        return fess;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentStudentId = getArguments().getInt(CURRENT_STUDENT_ID);
        paymentId = getArguments().getInt(PAYMENT_ID);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fees_payment_pager, container, false);
        initUi(view);
        return view;
    }

    protected void initUi(View view) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager is used because the tab fragments live inside this fragment
        // rather than directly in the activity.
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter and takes their labels from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Open the payment history tab when a specific payment was requested
        if (paymentId != 0) {
            viewPager.setCurrentItem(PagerAdapter.PAYMENT_HISTORY_TAB);
        }
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.payments);
    }

    @Override
    public void onStart() {
        super.onStart();
        getMainActivity().showBackButton(true);
    }

    /**
     * Declared as a non-static inner class so that getItem and getPageTitle can read
     * currentStudentId, paymentId and getString from the enclosing fragment.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        public static final int TABS_COUNT = 2;
        public static final int FEES_TAB = 0;
        public static final int PAYMENT_HISTORY_TAB = 1;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Any position other than FEES_TAB gets the history fragment, and getCount limits
         * positions to 0 and 1.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == FEES_TAB) {
                // The fees tab is always built without a fees id, so it lists all of the student's
                // fees.
                return FeesFragment.newInstance(currentStudentId);

            } else {
                return PaymentHistoryFragment.newInstance(currentStudentId, paymentId);
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == FEES_TAB) {
                return getString(R.string.fees);

            } else {
                return getString(R.string.payment_history);
            }
        }

        @Override
        public int getCount() {
            return TABS_COUNT;
        }
    }
}
