/*
 * Shows one student's profile fields and photo, fetching the student by id when no Student is held
 * yet. The id comes from the arguments. onCreateView binds the views and then either fills them
 * from currentStudent or asks the presenter to fetch. onFetchStudent stores the result, fills the
 * views, updates the cached student through UserManager and passes the student to the activity.
 * While started, the activity's toolbar and tabs are hidden, and the layout's own back image
 * handles navigation; onStop shows them again.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.edu.tutelz.R;
import com.edu.tutelz.contracts.ProfileContract;
import com.edu.tutelz.managers.UserManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.ProfilePresenter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

public class ProfileFragment extends BaseFragment<ProfileContract.ProfilePresenter>
        implements ProfileContract.ProfileView {

    private static final String TAG = ProfileFragment.class.getSimpleName();
    /**
     * Key for the student id string, not a Student object.
     */
    private static final String CURRENT_STUDENT = "currentStudent";
    private TextView mRollNoTextView, mDateOfBirthTextView, mFatherNameTextView, mMotherNameTextView, mBloodGroupTextView;
    private TextView mContactNoTextView, mZipCodeTextView, mAddressTextView, mStudentClassTextView, mStudentNameTextView;
    private ImageView mStudentImage;
    private String currentStudentId;
    /**
     * Null until the first fetch completes. Because it is a field of the fragment, it survives a
     * rebuilt view, so a new onCreateView refills the views without another request.
     */
    private Student currentStudent;

    public static ProfileFragment newInstance(String studentId) {
        Bundle args = new Bundle();
        args.putString(CURRENT_STUDENT, studentId);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentStudentId = getArguments().getString(CURRENT_STUDENT);
        setPresenter(new ProfilePresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        initUi(view);
        // A Student already fetched is shown directly; otherwise only the id is known, so the
        // presenter is asked for it.
        if (currentStudent != null) {
            adjustViewData();
        } else {
            presenter.fetchProfile(StudentsManager.newInstance(getMainActivity()), currentStudentId);
        }

        return view;
    }


    private void initUi(View view) {
        mRollNoTextView = view.findViewById(R.id.txt_roll_no);
        mDateOfBirthTextView = view.findViewById(R.id.txt_date_of_birth);
        mFatherNameTextView = view.findViewById(R.id.txt_father_name);
        mMotherNameTextView = view.findViewById(R.id.txt_mother_name);
        mBloodGroupTextView = view.findViewById(R.id.txt_blood_group);
        mContactNoTextView = view.findViewById(R.id.txt_contact_no);
        mZipCodeTextView = view.findViewById(R.id.txt_zipcode);
        mAddressTextView = view.findViewById(R.id.txt_address);
        mStudentClassTextView = view.findViewById(R.id.txt_class_name);
        mStudentNameTextView = view.findViewById(R.id.txt_student_name);
        mStudentImage = view.findViewById(R.id.image_profile);
        View backImage = view.findViewById(R.id.image_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    private void adjustViewData() {
        // String.valueOf makes setText receive text, whatever type the roll number has.
        mRollNoTextView.setText(String.valueOf(currentStudent.getRollNumber()));
        mDateOfBirthTextView.setText(currentStudent.getBirthDateString());
        mFatherNameTextView.setText(currentStudent.getFatherName());
        mMotherNameTextView.setText(currentStudent.getMotherName());
        mBloodGroupTextView.setText(currentStudent.getBloodType());
        mContactNoTextView.setText(currentStudent.getContactNumber());
        mZipCodeTextView.setText(currentStudent.getZipCode());
        mAddressTextView.setText(currentStudent.getAddress());

        // Glide crops the photo to a circle and shows the rounded placeholder while loading. It is
        // tied to the activity, not to this fragment.
        Glide.with(getMainActivity())
                .load(currentStudent.getPhotoUrl())
                .apply(RequestOptions.circleCropTransform().placeholder(getResources().getDrawable(R.drawable.shape_rounded_profile_placeholder)))
                .into(mStudentImage);
        // Requires the student to have a school class, since its name is read directly.
        mStudentClassTextView.setText(currentStudent.getSchoolClass().getName());
        mStudentNameTextView.setText(currentStudent.getName());

    }


    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        getMainActivity().setTabsLayoutVisibility(View.GONE);
        getMainActivity().setToolbarVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        getMainActivity().setTabsLayoutVisibility(View.VISIBLE);
        getMainActivity().setToolbarVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchStudent(Student student) {
        currentStudent = student;
        // The views are filled before caching. This relies on onCreateView having bound them
        // before the fetch result arrives.
        this.adjustViewData();
        // Updates both the cached copy held by UserManager and the activity's current student, so
        // other screens read the fetched data.
        UserManager.getInstance().changeCachedStudent(getActivity(), student);
        getMainActivity().setCurrentStudent(student);
    }
}
