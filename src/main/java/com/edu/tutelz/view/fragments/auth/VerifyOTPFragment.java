/*
 * Code-entry screen with six one-character boxes. Typing one character moves focus to the next
 * box, and the last box hides the keyboard. Verify joins the boxes, checks the length and sends
 * the code with the verification id from the arguments to the PhoneAuthManager; resend asks it to
 * verify the number again. The screen observes the manager from onStart to onStop and also checks
 * its state on start, so a result reached while stopped is still handled. A successful
 * verification logs in with the number from the arguments.
 */
package com.edu.tutelz.view.fragments.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class VerifyOTPFragment extends BaseFragment<VerifyOTPPresenter> implements View.OnClickListener, View.OnFocusChangeListener,
        VerifyOTPContract.VerifyOTPView, Observer {

    private static final String VERIFICATION_ID_KEY = "VERIFICATION_ID_KEY";
    private static final String MOBILE_NUMBER_KEY = "MOBILE_NUMBER_KEY";
    private final static String TAG = VerifyOTPFragment.class.getSimpleName();
    /**
     * Required code length; isValid rejects any joined code shorter than this.
     */
    private static final int OTP_LENGTH = 6;

    private TextView mFirstOTPCode;
    private TextView mSecondOTPCode;
    private TextView mThirdOTPCode;
    private TextView mForthOTPCode;
    private TextView mFifthOTPCode;
    private TextView mSixthOTPCode;
    private TextView mOtpCodeHasSentTextView;
    /**
     * Both come from the arguments set in newInstance: the number is used for resending and for
     * login, the id for verifyCode.
     */
    private String mobileNumber;
    private String verificationId;
    private PhoneAuthManager phoneAuthManager;


    public VerifyOTPFragment() {

    }

    public static VerifyOTPFragment newInstance(String mobileNumber, String verificationId) {

        Bundle args = new Bundle();
        args.putString(MOBILE_NUMBER_KEY, mobileNumber);
        args.putString(VERIFICATION_ID_KEY, verificationId);
        VerifyOTPFragment fragment = new VerifyOTPFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new VerifyOTPPresenter());
        this.mobileNumber = getArguments().getString(MOBILE_NUMBER_KEY);
        this.verificationId = getArguments().getString(VERIFICATION_ID_KEY);
        this.phoneAuthManager = PhoneAuthManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp_verify, container, false);
        initUi(view);
        return view;
    }

    private void initUi(View view) {
        this.mFirstOTPCode = view.findViewById(R.id.edit_text_otp_1);
        this.mSecondOTPCode = view.findViewById(R.id.edit_text_otp_2);
        this.mThirdOTPCode = view.findViewById(R.id.edit_text_otp_3);
        this.mForthOTPCode = view.findViewById(R.id.edit_text_otp_4);
        this.mFifthOTPCode = view.findViewById(R.id.edit_text_otp_5);
        this.mSixthOTPCode = view.findViewById(R.id.edit_text_otp_6);
        this.mOtpCodeHasSentTextView = view.findViewById(R.id.text_view_otp_has_sent);


        // Listen for button clicks

        view.findViewById(R.id.image_back).setOnClickListener(this);
        view.findViewById(R.id.button_otp_verify).setOnClickListener(this);
        view.findViewById(R.id.text_view_resend_code).setOnClickListener(this);

        this.mFirstOTPCode.setOnFocusChangeListener(this);
        this.mSecondOTPCode.setOnFocusChangeListener(this);
        this.mThirdOTPCode.setOnFocusChangeListener(this);
        this.mForthOTPCode.setOnFocusChangeListener(this);
        this.mFifthOTPCode.setOnFocusChangeListener(this);
        this.mSixthOTPCode.setOnFocusChangeListener(this);

        // Chains each box to the next; the sixth box points at itself with hideKeyboard set, which
        // makes it the end of the chain.
        moveToNextEditText(this.mFirstOTPCode, this.mSecondOTPCode, false);
        moveToNextEditText(this.mSecondOTPCode, this.mThirdOTPCode, false);
        moveToNextEditText(this.mThirdOTPCode, this.mForthOTPCode, false);
        moveToNextEditText(this.mForthOTPCode, this.mFifthOTPCode, false);
        moveToNextEditText(this.mFifthOTPCode, this.mSixthOTPCode, false);
        moveToNextEditText(this.mSixthOTPCode, this.mSixthOTPCode, true);

    }

    private void moveToNextEditText(TextView currentOtpCode, final TextView nextOtpCode, final boolean hideKeyboard) {
        currentOtpCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i2 is the count of characters just inserted, so focus moves only when exactly
                // one was typed; a deletion (0) or a paste of several characters at once leaves
                // focus where it is.
                if (i2 == 1) {
                    nextOtpCode.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the sixth box's watcher passes both tests, because the fifth also targets
                // box six but has hideKeyboard false. Any change in box six, typing or deleting,
                // hides the keyboard and shows the code-sent notice.
                if (nextOtpCode.getId() == R.id.edit_text_otp_6 && hideKeyboard) {
                    hideKeyboardIfShown();
                    mOtpCodeHasSentTextView.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.image_back:
                getActivity().onBackPressed();
                break;
            case R.id.button_otp_verify:
                // The code is the six boxes joined in order; empty boxes add nothing, so two empty
                // boxes give a four-character string that isValid rejects.
                String otp = mFirstOTPCode.getText().toString() +
                        mSecondOTPCode.getText().toString() +
                        mThirdOTPCode.getText().toString() +
                        mForthOTPCode.getText().toString() +
                        mFifthOTPCode.getText().toString() +
                        mSixthOTPCode.getText().toString();

                if (isValid(otp)) {
                    hideKeyboardIfShown();
                    showProgress(R.string.loading);
                    // The verification id from the number screen is paired with the typed code;
                    // the outcome comes back through update.
                    phoneAuthManager.verifyCode(this.verificationId, otp);
                }
                break;
            case R.id.text_view_resend_code:
                // Resend asks the manager to verify the same number again without showing
                // progress; any result arrives through update.
                this.phoneAuthManager.verifyNumber(this.mobileNumber);
                break;

        }
    }

    @Override
    public void onLoginSuccess() {
        getMainActivity().goToHomeView();
    }

    @Override
    public void onLoginFail() {
        // A failed login leaves this screen and goes back.
        getActivity().onBackPressed();
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    /**
     * The code-sent notice is hidden while a box gains focus and shown again when a box loses it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mOtpCodeHasSentTextView.setVisibility(View.GONE);
        } else {
            mOtpCodeHasSentTextView.setVisibility(View.VISIBLE);

        }
    }

    public boolean isValid(String otp) {
        // Only the length is checked: "12345" (5) is rejected, while "123456" or any longer string
        // passes.
        if (otp.length() < OTP_LENGTH) {
            showMessage(R.string.insert_four_digits_otp_code);
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // checkPhoneAuth runs before observing resumes, so a result the manager reached while this
        // screen was stopped, such as automatic verification, is handled at once instead of
        // waiting for the next notification.
        checkPhoneAuth();
        this.phoneAuthManager.addObserver(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        this.phoneAuthManager.deleteObserver(this);

    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof PhoneAuthManager) {
            checkPhoneAuth();
        }
    }

    private void checkPhoneAuth() {
        // Success takes precedence over failure. The toast appears only for automatic
        // verification, and login uses the number from the arguments rather than any typed text.
        // If neither state is set, nothing changes.
        if (this.phoneAuthManager.isVerifiedSuccessfully()) {
            hideProgress();
            if (this.phoneAuthManager.isAutoVerified()) {
                showToast(R.string.otp_is_deteceted);

            }
            presenter.login(AuthManager.newInstance(getMainActivity()), getNetworkTag(), this.mobileNumber);
        } else if (this.phoneAuthManager.getFailureMessage() != null) {
            hideProgress();
            showMessage(this.phoneAuthManager.getFailureMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager's onDestroy runs only when this screen is destroyed, which comes after
        // onStop has already ended the observing.
        this.phoneAuthManager.onDestroy();
    }
}
