/*
 * Shows one student's bulletins as a paged, pull-to-refresh list. Headers from the presenter's
 * grouping are mixed into the list. The first page is requested when the fragment becomes visible,
 * or when fetchStudent switches student. The cached copy in preferences is shown first, and the
 * network result replaces it and is cached in turn. Later pages come from Paginate's onLoadMore
 * near the end of the list. The swipe listener is detached while a first page is loading and
 * reattached when it arrives or fails, and the swipe itself is passed to the parent
 * HomePagerFragment. The code treats a presenter page number of 1 as nothing loaded yet.
 */
package com.edu.tutelz.view.fragments.bulletin_notification;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.BulletinsContract;
import com.edu.tutelz.managers.PreferencesManager;
import com.edu.tutelz.managers.apis.BulletinsManager;
import com.edu.tutelz.models.Bulletin;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.BulletinsPresenter;
import com.edu.tutelz.utils.OnItemRecyclerViewClickListener;
import com.edu.tutelz.view.adapters.BulletinAdapter;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.edu.tutelz.view.fragments.home.HomePagerFragment;
import com.paginate.Paginate;

import java.util.ArrayList;

public class BulletinFragment extends BaseFragment<BulletinsContract.BulletinsPresenter> implements BulletinsContract.BulletinsView, OnItemRecyclerViewClickListener, Paginate.Callbacks, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = BulletinFragment.class.getSimpleName();
    private static final String STUDENT_ID = "STUDENT_ID";
    private View mNoBulletinTextView, mNoBulletinImageView;
    private RecyclerView mBulletinRecyclerView;
    private BulletinAdapter bulletinAdapter;
    /**
     * Holds Bulletin rows and the header objects produced by groupBulletinsWithHeader; the adapter
     * gets this same list, so each change is followed by notifyDataSetChanged.
     */
    ArrayList<Object> bulletinDataList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Paginate paginate;
    private int studentId;

    public static BulletinFragment newInstance(Student student) {
        BulletinFragment bulletinsFragment = new BulletinFragment();
        Bundle args = new Bundle();
        // With a null student the key is left out, studentId stays 0, and fetchBulletins makes no
        // request.
        if(student != null)  args.putInt(STUDENT_ID, student.getId());
        bulletinsFragment.setArguments(args);
        return bulletinsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bulletinDataList  = new ArrayList<>();
        studentId  = getArguments().getInt(STUDENT_ID, 0);
        setPresenter(new BulletinsPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bulletin, container, false);
        initUi(view);
        // Brings Paginate in line with the presenter again each time the view is recreated.
        paginate.setHasMoreDataToLoad(!presenter.hasLoadedAllItems());
        return view;
    }

    private void initUi(View view) {
        mNoBulletinTextView = view.findViewById(R.id.txt_no_bulletin);
        mNoBulletinImageView = view.findViewById(R.id.image_no_bulletin);
        mBulletinRecyclerView = view.findViewById(R.id.recycler_view_bulletin);
        mBulletinRecyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
        bulletinAdapter = new BulletinAdapter(getActivity(), bulletinDataList, this);
        mBulletinRecyclerView.setAdapter(bulletinAdapter);
        // Paginate calls onLoadMore once the list is scrolled to within 2 items of its end, and
        // shows a loading row at the bottom while isLoading is true.
        paginate = Paginate.with(mBulletinRecyclerView, this)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .build();

        mSwipeRefreshLayout = view.findViewById(R.id.swipe);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mNoBulletinImageView.setVisibility(View.GONE);
        mNoBulletinTextView.setVisibility(View.GONE);
        mBulletinRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemRecyclerViewClick(int position) {
        // The cast requires the clicked position to hold a Bulletin rather than a header object.
        getMainActivity().replaceFragment(BulletinDetailsFragment.newInstance((Bulletin) bulletinDataList.get(position)), true);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.bulletins);
    }

    @Override
    public void onBulletinsFetched(ArrayList<Bulletin> bulletins) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A page number of 2 on arrival marks the first page. The old or cached rows are cleared,
        // the fresh page is cached, and the swipe listener removed in fetchFirstPage is put back.
        if(presenter.getPageNumber() == 2) {
            bulletinDataList.clear();
            cacheFirstPage(studentId, bulletins);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        // The last shown bulletin is passed so the presenter can group the new page relative to
        // it; the cast assumes the last row is a Bulletin.
        Bulletin previousBulletin = null;
        if(!bulletinDataList.isEmpty()) {
            previousBulletin = ((Bulletin) bulletinDataList.get(bulletinDataList.size() - 1));
        }
        ArrayList<Object> bulletinList = presenter.groupBulletinsWithHeader(previousBulletin, bulletins);
        bulletinDataList.addAll(bulletinList);
        bulletinAdapter.notifyDataSetChanged();
        setHolderVisibility();
    }

    @Override
    public void onErrorInFetchingData() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Still being on page 1 after an error means the first page failed, so swiping is allowed
        // again.
        if(presenter.getPageNumber() == 1) mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    protected void setHolderVisibility() {
        if(bulletinDataList.isEmpty()) {
            mNoBulletinImageView.setVisibility(View.VISIBLE);
            mNoBulletinTextView.setVisibility(View.VISIBLE);
            mBulletinRecyclerView.setVisibility(View.GONE);
        }
        else {
            mNoBulletinImageView.setVisibility(View.GONE);
            mNoBulletinTextView.setVisibility(View.GONE);
            mBulletinRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        Log.d(TAG, "load more ");
        fetchBulletins();
    }

    private void fetchBulletins() {
        Log.d(TAG, "fetch bulletins ");
        // A studentId of 0 or less makes no request, so loading more does nothing until a student
        // is set.
        if(studentId > 0) presenter.fetchBulletins(getNetworkTag(), BulletinsManager.newInstance(getMainActivity()));
    }

    @Override
    public boolean isLoading() {
        return presenter.isLoading();
    }

    /**
     * Also pushes the presenter's state into Paginate. Returning true on page 1 keeps Paginate
     * from loading until fetchFirstPage has made the first request.
     */
    @Override
    public boolean hasLoadedAllItems() {
        if(paginate != null) paginate.setHasMoreDataToLoad(!presenter.hasLoadedAllItems());
        if(presenter.getPageNumber() == 1) return true;
        return presenter.hasLoadedAllItems();
    }

    /**
     * Switching student resets paging. Loading starts at once only when the fragment is visible;
     * otherwise setUserVisibleHint starts it later, since the page number is back to 1.
     */
    public void fetchStudent(Student student) {
        this.studentId = student.getId();
        presenter.resetPages();
        if(getUserVisibleHint()) {
            fetchFirstPage();
        }
    }

    private void cacheFirstPage(int studentId, ArrayList<Bulletin> bulletins) {
        PreferencesManager.newInstance(getActivity()).cacheBulletins(studentId, bulletins);
    }

    /**
     * Shows the cached first page for the current student. A missing cache leaves the list empty,
     * and grouping starts with no previous bulletin.
     */
    private void fetchCachedData() {
        bulletinDataList.clear();
        ArrayList<Bulletin> cachedBulletinList = PreferencesManager.newInstance(getActivity()).getCachedBulletins(studentId);
        if(cachedBulletinList != null) {
            ArrayList<Object> bulletinList = presenter.groupBulletinsWithHeader(null, cachedBulletinList);
            bulletinDataList.addAll(bulletinList);
        }
        bulletinAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // The presenter is still null before onCreate. Requiring page 1 means revisiting the
            // tab does not reload pages already fetched.
            if(presenter != null && presenter.getPageNumber() == 1 && studentId > 0) {
                fetchFirstPage();
            }
        }
    }

    protected void fetchFirstPage() {
        // Swiping is disabled so a refresh cannot start while the first page is loading.
        mSwipeRefreshLayout.setOnRefreshListener(null);
        fetchCachedData();
        fetchBulletins();
    }

    @Override
    public void onRefresh() {
        // The cast assumes this fragment is nested inside a HomePagerFragment, which handles the
        // refresh.
        HomePagerFragment parentFragment = (HomePagerFragment) getParentFragment();
        parentFragment.onSwipeRefresh();
    }

}
