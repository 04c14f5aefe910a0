/*
 * Shows one gallery's photos in a four-column grid. Photos load page by page through the
 * presenter, and the view supports pull to refresh and a photo dialog on tap. One factory takes a
 * Gallery, which also supplies the title; the other takes only an id. The Paginate helper calls
 * fetchGalleryDetails through onLoadMore and asks the presenter whether a load is running or all
 * pages are in. A refresh resets the presenter's pages and fetches again. Each page arrives in
 * onStudentGalleryDetailsFetched and is added to galleryItems, the single list shared by the
 * adapter and the dialog.
 */
package com.edu.tutelz.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.GalleryDetailsContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Gallery;
import com.edu.tutelz.presenters.GalleryDetailsPresenter;
import com.edu.tutelz.utils.OnItemRecyclerViewClickListener;
import com.edu.tutelz.view.adapters.AlbumPhotoAdapter;
import com.edu.tutelz.view.dialogs.GalleryPhotosDialog;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.paginate.Paginate;

import java.util.ArrayList;
import java.util.List;

public class GalleryDetailsFragment extends BaseFragment<GalleryDetailsContract.GalleryDetailsPresenter>
        implements GalleryDetailsContract.GalleryDetailsView {

    private static final String TAG = GalleryDetailsFragment.class.getSimpleName();
    private static final String GALLERY = "gallery";
    private static final String GALLERY_TITLE = "GALLERY_TITLE";
    private static final String GALLERY_ID = "GALLERY_ID";
    private static final int SPAN_COUNT = 4;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Paginate paginate;
    private ArrayList<String> galleryItems;
    private AlbumPhotoAdapter galleryItemsAdapter;
    private String galleryTitle;
    private int galleryId;


    public static GalleryDetailsFragment newInstance(Gallery gallery) {
        Bundle args = new Bundle();
        args.putSerializable(GALLERY, gallery);
        // The title is stored separately so getToolBarTitle can use it. The id-only factory stores
        // no title, which leaves galleryTitle null.
        args.putSerializable(GALLERY_TITLE, gallery.getTitle());
        GalleryDetailsFragment fragment = new GalleryDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static GalleryDetailsFragment newInstance(int galleryId) {
        Bundle args = new Bundle();
        args.putInt(GALLERY_ID, galleryId);
        GalleryDetailsFragment fragment = new GalleryDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galleryItems = new ArrayList<>();
        Gallery gallery = (Gallery) getArguments().getSerializable(GALLERY);
        // A nonzero id argument takes priority; otherwise the id comes from the Gallery. Example:
        // newInstance(7) gives 7. newInstance(gallery) has no id key, so getInt returns 0 and
        // gallery.getId() is used.
        galleryId = getArguments().getInt(GALLERY_ID) != 0 ? getArguments().getInt(GALLERY_ID) : gallery.getId();
        galleryTitle = getArguments().getString(GALLERY_TITLE);
        setPresenter(new GalleryDetailsPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_details, container, false);
        initUi(view);
        // Runs after initUi has built paginate, so the helper's "more to load" flag matches the
        // presenter's state when the view is created.
        paginate.setHasMoreDataToLoad(!presenter.hasLoadedAllItems());
        return view;
    }

    private void initUi(View view) {
        final RecyclerView albumPhotosRecyclerView = view.findViewById(R.id.recycler_view_album_photos);
        albumPhotosRecyclerView.setLayoutManager(new GridLayoutManager(getMainActivity(), SPAN_COUNT));
        // The dialog gets the same galleryItems list and the tapped position, so it sees every
        // page appended so far.
        galleryItemsAdapter = new AlbumPhotoAdapter(getMainActivity(), galleryItems, new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemRecyclerViewClick(int position) {
                new GalleryPhotosDialog(getActivity(), galleryItems, position).show();
            }
        });
        galleryItemsAdapter.setAdapterType(AlbumPhotoAdapter.IN_ALBUM);
        albumPhotosRecyclerView.setAdapter(galleryItemsAdapter);
        // Apart from the refresh listener, onLoadMore is the only place this class starts a fetch;
        // onCreateView requests nothing directly.
        paginate = Paginate.with(albumPhotosRecyclerView, new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {
                fetchGalleryDetails();
            }

            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public boolean hasLoadedAllItems() {
                // paginate is only assigned after build() returns, so this callback can run while
                // the field is still null; the check skips the sync in that case.
                if (paginate != null) {
                    paginate.setHasMoreDataToLoad(!presenter.hasLoadedAllItems());
                }
                return presenter.hasLoadedAllItems();
            }
        }).build();
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the pages makes the next fetch ask for the start again. The
                // page-number check in the fetched callback then clears the old items.
                presenter.resetPages();
                fetchGalleryDetails();
            }
        });

    }

    private void fetchGalleryDetails() {
        presenter.fetchStudentGalleryDetails(StudentsManager.newInstance(getMainActivity()), getNetworkTag(), galleryId);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return galleryTitle;
    }


    @Override
    public void onStudentGalleryDetailsFetched(List<String> items) {
        // The spinner is stopped on every delivered page, including pages that came from
        // scrolling.
        mSwipeRefreshLayout.setRefreshing(false);
        // page number 2 means the first page was just loaded, so earlier items are replaced
        if (presenter.getPageNumber() == 2)
            galleryItems.clear();
        galleryItems.addAll(items);
        // The whole grid is rebound, because the list may have been cleared and refilled.
        galleryItemsAdapter.notifyDataSetChanged();
        // The current toolbar is removed and set again after each page, so the toolbar is rebuilt
        // from getToolBarTitle and showBackButton.
        getMainActivity().removeCustomToolbar(mToolbar);
        setToolbar();
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
