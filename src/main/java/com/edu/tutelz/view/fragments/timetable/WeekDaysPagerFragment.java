/*
 * Base fragment for a tabbed pager with one page per day. onCreate reads the student and the day
 * to open from its arguments, which getStudentBundle builds, starts an empty items list and
 * installs the subclass presenter. onCreateView inflates the layout and calls fetchData. The
 * subclass fills items and then calls one of two methods. setUpViewPager shows the tabs and pager
 * and selects the tab whose day number matches the stored day. showError hides both and shows a
 * text message instead.
 */
package com.edu.tutelz.view.fragments.timetable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.BaseContract;
import com.edu.tutelz.models.Day;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.utils.UiUtils;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

abstract public class WeekDaysPagerFragment<D extends Day, P extends BaseContract.BasePresenter> extends BaseFragment<P> {
    public TabLayout mTabsLayout;
    public ViewPager mViewPager;
    public Student currentStudent;
    public static final String CURRENT_STUDENT = "currentStudent";
    private static final String CURRENT_DAY = "CURRENT_DAY";


    abstract protected P getPresenter();


    private int currentDay;
    private TextView mNoDataTextView;
    /**
     * Days shown in the pager, in tab order. The inner PagerAdapter takes its page count and
     * titles from this list.
     */
    public ArrayList<D> items;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_days_pager, container, false);
        initUi(view);
        // Runs after initUi so that setUpViewPager or showError can reach the views. It runs again
        // each time the view is recreated.
        fetchData();

        return view;
    }

    public static Bundle getStudentBundle(Student currentStudent, int currentDay) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CURRENT_STUDENT, currentStudent);
        bundle.putInt(CURRENT_DAY, currentDay);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentStudent = (Student) getArguments().getSerializable(CURRENT_STUDENT);
        currentDay = getArguments().getInt(CURRENT_DAY);
        items = new ArrayList<>();
        setPresenter(getPresenter());
    }

    private void initUi(View view) {
        mTabsLayout = view.findViewById(R.id.tabs_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        mNoDataTextView = view.findViewById(R.id.txt_no_data);
    }


    public abstract void fetchData();

    protected void setUpViewPager(FragmentStatePagerAdapter pagerAdapter) {
        mNoDataTextView.setVisibility(View.INVISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mTabsLayout.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps every day page alive on both sides of the current one. With five days the limit is
        // five, so swiping does not rebuild pages.
        mViewPager.setOffscreenPageLimit(items.size());
        mTabsLayout.setupWithViewPager(mViewPager);
        openTabsOnCurrentDay();
    }

    private void openTabsOnCurrentDay() {
        for (int i = 0; i < items.size(); i++) {
            // Picks the first day whose number equals the stored day. If none matches, the pager
            // stays on the page it already shows.
            if (items.get(i).getDayNumber() == currentDay) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    public Date getMondayDate() {
        Calendar c = Calendar.getInstance();
        // Moves within the current Calendar week, which follows the default locale's first day of
        // week, and keeps the current time of day. In a Sunday-first locale, calling this on a
        // Sunday gives the following day.
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return c.getTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().showBackButton(true);
    }

    abstract public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return (UiUtils.getDay(getActivity(), items.get(position).getDayNumber()));
        }

    }

    protected void showError(String s) {
        mTabsLayout.setVisibility(View.INVISIBLE);
        mViewPager.setVisibility(View.INVISIBLE);
        mNoDataTextView.setVisibility(View.VISIBLE);
        mNoDataTextView.setText(s);
    }
}
