/*
 * Login screen offering Google sign-in or sign-in by phone number. The sign-in button shows
 * progress and calls the Google manager, which was built with this fragment as both its host and
 * its listener. Activity results are passed on to that manager, and the outcome comes back through
 * onGoogleAuthSuccess or onGoogleAuthError. On success the email goes to the presenter's login
 * with an AuthManager, and onLoginSuccess opens the home view. The phone button pushes the OTP
 * screen instead.
 */
package com.edu.tutelz.view.fragments.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.LoginContract;
import com.edu.tutelz.managers.GoogleAuthManager;
import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.presenters.LoginPresenter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

public class LoginFragment extends BaseFragment<LoginPresenter> implements View.OnClickListener, LoginContract.LoginView, GoogleAuthManager.OnGoogleAuthListener {


    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Created in onCreate, before any click can reach signIn.
     */
    private GoogleAuthManager googleAuthManager;

    public LoginFragment() {
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new LoginPresenter());
        this.googleAuthManager = GoogleAuthManager.newInstance(this, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, container, false);

        initUi(view);

        return view;
    }

    private void initUi(View view) {
        view.findViewById(R.id.btn_sign_in).setOnClickListener(this);
        view.findViewById(R.id.btn_otp).setOnClickListener(this);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_in:
                // Progress is shown before signIn starts and is cleared by onGoogleAuthError or by
                // onStart when the screen starts again.
                showProgress(R.string.loading);
                googleAuthManager.signIn();
                break;
            case R.id.btn_otp:
                loginUsingOTP();
                break;
        }
    }

    private void loginUsingOTP() {
        getMainActivity().replaceFragmentWithoutLoading(LoginOTPFragment.newInstance(), true);
    }


    @Override
    public void onLoginSuccess() {
        getMainActivity().goToHomeView();

    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears a progress indicator left over from a sign-in click whenever the screen starts
        // again, such as when it returns from another activity.
        hideProgress();
    }


    @Override
    public void onGoogleAuthSuccess(String emailId) {
        // The Google email is the identity handed to the presenter's login, tagged with this
        // fragment's network tag.
        this.presenter.login(AuthManager.newInstance(getMainActivity()), getNetworkTag(), emailId);
    }

    @Override
    public void onGoogleAuthError(String errorMessage) {
        hideProgress();
        showMessage(errorMessage);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Google manager unfiltered, whatever its request code.
        googleAuthManager.onActivityResult(requestCode, resultCode, data);
    }
}
