/*
 * Phone-number entry screen for sign-in by code. Continue checks that a number was typed, shows
 * progress, observes the PhoneAuthManager and asks it to verify the country code joined to the
 * number. The manager reports back through update, which either logs in at once, opens the code
 * screen with a verification id, or shows a failure message. Observing is limited to the span from
 * onStart to onStop. Focus on the number field switches the field between a focused style and an
 * idle style.
 */
package com.edu.tutelz.view.fragments.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.VerifyOTPContract;
import com.edu.tutelz.managers.PhoneAuthManager;
import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.presenters.VerifyOTPPresenter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.util.Observable;
import java.util.Observer;

public class LoginOTPFragment extends BaseFragment<VerifyOTPContract.VerifyOTPPresenter> implements View.OnClickListener,
        Observer, VerifyOTPContract.VerifyOTPView {

    private static final String TAG = LoginOTPFragment.class.getSimpleName();
    private TextView mEnterMobileNumberTextView;
    private EditText mMobileNumberEditText;
    private TextView mCountryCodeTextView;
    private View mSeparatorView;
    /**
     * Fetched from the activity in onCreate and fetched again on each Continue; onStart, onStop
     * and update all use whichever instance is current.
     */
    private PhoneAuthManager phoneAuthManager;

    public LoginOTPFragment() {
    }

    public static LoginOTPFragment newInstance() {
        return new LoginOTPFragment();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new VerifyOTPPresenter());
        this.phoneAuthManager = PhoneAuthManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_otp, container, false);
        initUi(view);
        return view;
    }


    private void initUi(View view) {
        this.mEnterMobileNumberTextView = view.findViewById(R.id.text_view_enter_mobile_number);
        this.mCountryCodeTextView = view.findViewById(R.id.text_view_country_code);
        this.mMobileNumberEditText = view.findViewById(R.id.edit_text_mobile_number);
        this.mSeparatorView = view.findViewById(R.id.separator);


        this.mMobileNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                changeMobileNumberEditTextBackground(hasFocus);
            }
        });

        view.findViewById(R.id.image_back).setOnClickListener(this);
        view.findViewById(R.id.btn_continue).setOnClickListener(this);
        view.findViewById(R.id.text_view_other_time).setOnClickListener(this);
        view.findViewById(R.id.btn_continue).setOnClickListener(this);
    }


    /**
     * Focus turns the separator salmon and 2 px wide, whitens the country code and hides the
     * prompt. Losing focus reverses the colours and shows the prompt again, while the 2 px width
     * set here is left in place.
     */
    private void changeMobileNumberEditTextBackground(boolean hasFocus) {
        if (hasFocus) {
            // Change background color
            mSeparatorView.setBackgroundResource(R.color.pale_salmon);
            mCountryCodeTextView.setBackgroundResource(android.R.color.white);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
            mSeparatorView.setLayoutParams(layoutParams);

            // Remove "Enter mobile number" text view
            mEnterMobileNumberTextView.setVisibility(View.GONE);
        } else {
            // Change background color
            mSeparatorView.setBackgroundResource(android.R.color.white);
            mCountryCodeTextView.setBackgroundResource(R.color.pale_grey);

            // Show "Enter mobile number" text view
            mEnterMobileNumberTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_continue:
                String mobileNumber = this.mMobileNumberEditText.getText().toString();
                String countryCode = this.mCountryCodeTextView.getText().toString();

                // Progress appears only once the number passes isValid; update hides it on each of
                // its three outcomes.
                if (isValid(countryCode, mobileNumber)) {
                    showProgress(R.string.loading);
                    // The code screen drops the manager when it closes: observe the current one.
                    this.phoneAuthManager = PhoneAuthManager.getInstance(getActivity());
                    // Adding the observer here as well as in onStart does not add it twice, since
                    // java.util.Observable ignores an observer already in its set; verifyNumber
                    // receives the country code and number joined with no separator.
                    this.phoneAuthManager.addObserver(this);
                    this.phoneAuthManager.verifyNumber(countryCode + mobileNumber);
                }
                break;

            case R.id.text_view_other_time:
                getMainActivity().onBackPressed();
                break;

        }
    }

    /**
     * Only an empty number is rejected, with an error shown on the field; any other text passes.
     */
    private boolean isValid(String countryCode, String mobileNumber) {
        if (mobileNumber.isEmpty()) {
            this.mMobileNumberEditText.setError(getString(R.string.cant_be_empty));
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When a number is already typed, for example on coming back from the code screen, focus
        // returns to the field, and the focus listener reapplies the focused style.
        if (!this.mMobileNumberEditText.getText().toString().isEmpty()) {
            // Focus On Edit Text
            this.mMobileNumberEditText.requestFocus();
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Observing runs from onStart to onStop, so once this screen stops, for example when
        // another screen replaces it, manager updates no longer reach it.
        this.phoneAuthManager.addObserver(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        this.phoneAuthManager.deleteObserver(this);

    }


    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public void onLoginFail() {

    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof PhoneAuthManager) {
            if (this.phoneAuthManager.isVerifiedSuccessfully()) {
                hideProgress();
                showToast(R.string.otp_is_deteceted);
                presenter.login(AuthManager.newInstance(getMainActivity()), getNetworkTag(), getPhoneNumber());
            } else if (this.phoneAuthManager.getVerificationId() != null) {
                hideProgress();
                String mobileNumber = getPhoneNumber();
                this.getMainActivity().replaceFragmentWithoutLoading(VerifyOTPFragment.newInstance(mobileNumber, this.phoneAuthManager.getVerificationId()), true);
            } else if (this.phoneAuthManager.getFailureMessage() != null) {
                hideProgress();
                showMessage(this.phoneAuthManager.getFailureMessage());
            }
        }
    }

    @NonNull
    private String getPhoneNumber() {
        // Joins the country code and number as typed, so "+1" and "234" give "+1234", the same
        // form passed to verifyNumber.
        return this.mCountryCodeTextView.getText().toString() + this.mMobileNumberEditText.getText().toString();
    }

    @Override
    public void onLoginSuccess() {
        getMainActivity().goToHomeView();
    }
}
