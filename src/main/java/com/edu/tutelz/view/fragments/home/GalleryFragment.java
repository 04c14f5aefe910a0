/*
 * Shows the selected student's school gallery albums in a vertical list with pull-to-refresh and
 * infinite scrolling. A first load clears the list, fills it from galleries cached in preferences,
 * and then asks the presenter for the first network page. Later pages come through the Paginate
 * callbacks, which run the same fetch. The presenter's page number drives the flow: page 1 means
 * nothing has been fetched yet, and page 2 in the result callback means the first page arrived and
 * replaces the cached items. A pull-to-refresh is handed up to the parent HomePagerFragment, which
 * reloads every tab.
 */
package com.edu.tutelz.view.fragments.home;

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
import com.edu.tutelz.contracts.GalleryContract;
import com.edu.tutelz.managers.PreferencesManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Gallery;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.GalleryPresenter;
import com.edu.tutelz.view.adapters.GalleryAdapter;
import com.edu.tutelz.view.fragments.GalleryDetailsFragment;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.paginate.Paginate;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends BaseFragment<GalleryContract.GalleryPresenter> implements GalleryAdapter.OnNextButtonClicked, GalleryContract.GalleryView, SwipeRefreshLayout.OnRefreshListener, Paginate.Callbacks {
    private static final String TAG = "GalleryFragment";
    private static final String CURRENT_STUDENT = "currentStudent";

    private ArrayList<Gallery> galleriesList;
    private GalleryAdapter galleryAdapter;
    private Student currentStudent;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Paginate paginate;

    /**
     * The student is stored as a serializable argument so that onCreate can read it back,
     * including after the fragment is recreated.
     */
    public static GalleryFragment newInstance(Student currentStudent) {
        Bundle args = new Bundle();
        args.putSerializable(CURRENT_STUDENT, currentStudent);
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galleriesList = new ArrayList<>();
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        currentStudent = (Student) getArguments().getSerializable(CURRENT_STUDENT);
        setPresenter(new GalleryPresenter());


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        initUi(rootView);
        // The paginator's flag is synced with the presenter because the view can be rebuilt after
        // some pages were already loaded.
        paginate.setHasMoreDataToLoad(!presenter.hasLoadedAllItems());
        return rootView;
    }

    @Override
    public void showAlbumDetails(Gallery albumDetails) {

        if (getMainActivity() != null) {
            BaseFragment nextFragment = GalleryDetailsFragment.newInstance(albumDetails);
            getMainActivity().replaceFragmentWithoutLoading(nextFragment, true);
        }

    }

    private void initUi(View container) {
        mToolbar = getActivity().getLayoutInflater().inflate(R.layout.toolbar, null);

        mSwipeRefreshLayout = container.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView galleryRecycler = container.findViewById(R.id.recycler_view_albums);
        galleryAdapter = new GalleryAdapter(getMainActivity(), galleriesList, this);
        galleryRecycler.setAdapter(galleryAdapter);
        galleryRecycler.setLayoutManager(new LinearLayoutManager(getMainActivity(), RecyclerView.VERTICAL, false));

        // Loading starts when the list is within two items of its end, and a loading row is added
        // at the bottom while it runs.
        paginate = Paginate.with(galleryRecycler, this)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .build();
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.school_gallery);
    }

    @Override
    public void onStudentGalleriesFetched(List<Gallery> galleriesList) {
        mSwipeRefreshLayout.setRefreshing(false);
        // The presenter reports page 2 once the first page has come back. Cached items are then
        // cleared, and the refresh listener removed in fetchFirstPage is restored.
        if (presenter.getPageNumber() == 2) {
            this.galleriesList.clear();
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        this.galleriesList.addAll(galleriesList);
        galleryAdapter.notifyDataSetChanged();
    }

    private void fetchGalleries() {
        Log.d(TAG, "fetch galleries");


        // Without a student nothing is requested and the list keeps its current items.
        if (currentStudent != null) {
            presenter.fetchStudentGalleries(StudentsManager.newInstance(getMainActivity()), getNetworkTag(), currentStudent.getId());
        }
    }


    public void fetchStudent(Student currentStudent) {
        this.currentStudent = currentStudent;
        // Resetting pages makes the presenter report page 1 again. If the tab is hidden, the first
        // fetch waits until setUserVisibleHint sees it become visible.
        presenter.resetPages();
        if (getUserVisibleHint()) {
            fetchFirstPage();
        }
    }

    @Override
    public void onLoadMore() {
        Log.d(TAG, "on load more");
        fetchGalleries();
    }

    @Override
    public boolean isLoading() {
        return presenter.isLoading();
    }

    @Override
    public boolean hasLoadedAllItems() {
        if (paginate != null)
            paginate.setHasMoreDataToLoad(!presenter.hasLoadedAllItems());
        // At page 1, true is returned so Paginate does not start its own load, and the first page
        // is fetched only through fetchFirstPage.
        if (presenter.getPageNumber() == 1) return true;
        return presenter.hasLoadedAllItems();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager can call this before onCreate, so presenter may still be null. The fetch runs
        // only while nothing has been loaded yet.
        if (isVisibleToUser && presenter!= null && presenter.getPageNumber() == 1 && currentStudent != null) {
            fetchFirstPage();
        }
    }

    protected void fetchFirstPage() {
        // The refresh listener stays detached until the first page result arrives, so a swipe
        // cannot start another reload of every tab during that time.
        mSwipeRefreshLayout.setOnRefreshListener(null);
        fetchCachedData();
        fetchGalleries();
    }

    private void fetchCachedData() {
        // currentStudent must be non-null, because its id selects the cached galleries.
        galleriesList.clear();
        List<Gallery> cachedGalleries = PreferencesManager.newInstance(getActivity()).getCachedGalleries(currentStudent.getId());

        if (cachedGalleries != null)
            galleriesList.addAll(cachedGalleries);
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The cast assumes this fragment always lives inside HomePagerFragment.
        HomePagerFragment parentFragment = (HomePagerFragment) getParentFragment();
        parentFragment.onSwipeRefresh();
    }
}
