/*
 * Shows a school's name, description and photo on a screen that carries its own toolbar. On the
 * first view creation the presenter fetches the school through a SchoolManager. It answers through
 * onSchoolDataFetched, which stores the school and fills the views. Because the school is kept in
 * a field, a later view rebuild on the same instance fills the views from it without fetching
 * again. onStart hides the activity's tabs and shared toolbar and onStop restores them, so the two
 * must stay paired.
 */
package com.edu.tutelz.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.edu.tutelz.R;
import com.edu.tutelz.contracts.AboutSchoolContract;
import com.edu.tutelz.managers.apis.SchoolManager;
import com.edu.tutelz.models.School;
import com.edu.tutelz.presenters.AboutSchoolPresenter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

public class AboutSchoolFragment extends BaseFragment<AboutSchoolContract.AboutSchoolPresenter> implements AboutSchoolContract.AboutSchoolView {

    private static final String TAG = AboutSchoolFragment.class.getSimpleName();

    private ImageView mSchoolImage;
    private TextView mSchoolNameTextView, mSchoolDescriptionTextView;
    private School school;

    public static AboutSchoolFragment newInstance() {
        return new AboutSchoolFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is set here because onCreateView, which runs after onCreate, already calls
        // it through fetchSchool.
        setPresenter(new AboutSchoolPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_school, container, false);

        initUi(view);

        // school stays null until the first fetch result arrives; once set, a rebuilt view is
        // filled straight from it.
        if (school == null) {
            fetchSchool();
        } else {
            updateViewContent();
        }

        return view;
    }

    private void fetchSchool() {
        presenter.fetchSchool(SchoolManager.newInstance(getMainActivity()));
    }

    private void initUi(View view) {
        mSchoolImage = view.findViewById(R.id.img_school_photo);
        mSchoolNameTextView = view.findViewById(R.id.txt_school_name);
        mSchoolDescriptionTextView = view.findViewById(R.id.txt_school_description);
        initToolbar(view);
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The layout's toolbar replaces the activity's action bar, so getSupportActionBar is
        // non-null on the next line; the title is turned off because the layout shows the school
        // name itself.
        getMainActivity().setSupportActionBar(toolbar);
        getMainActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon goes back through the activity, the same path as the system
                // back button.
                getMainActivity().onBackPressed();
            }
        });
    }

    private void updateViewContent() {
        mSchoolNameTextView.setText(school.getName());
        mSchoolDescriptionTextView.setText(school.getAbout());
        // Glide.with(this) ties the load to this fragment's lifecycle; the placeholder shape shows
        // until the photo is loaded.
        Glide.with(this).load(school.getPhotoUrl())
                .apply(new RequestOptions().placeholder(R.drawable.shape_school_image_placeholder))
                .into(mSchoolImage);
    }

    @Override
    public String getToolBarTitle() {
        // Returns null, since the toolbar used here has its title display turned off in
        // initToolbar.
        return null;
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public void onStart() {
        super.onStart();
        getMainActivity().showBackButton(true);
        getMainActivity().hideTabsLayout();
        getMainActivity().setToolbarVisibility(View.GONE);
    }

    @Override
    public void onSchoolDataFetched(School school) {
        // Storing the school lets onCreateView skip the fetch when the view is rebuilt.
        this.school = school;
        updateViewContent();
    }

    @Override
    public void onStop() {
        // Reverses onStart: the tabs come back and the basic toolbar is re-added and made visible,
        // because initToolbar made this layout's toolbar the action bar.
        super.onStop();
        getMainActivity().showTabsLayout();
        getMainActivity().addBasicToolbar();
        getMainActivity().setToolbarVisibility(View.VISIBLE);
    }
}
