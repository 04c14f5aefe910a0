/*
 * A form for entering a new password twice, with show and hide icons on each field. Clicks from
 * the button and all four icons go to onClick, which dispatches by view id. The button checks that
 * both fields are non-empty, then passes both values and the user's id to the presenter. The
 * presenter calls onSuccess, which shows a message and navigates back. onStart hides the tabs and
 * onStop shows them again.
 */
package com.edu.tutelz.view.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.ChangePasswordContract;
import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.models.User;
import com.edu.tutelz.presenters.ChangePasswordPresenter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

public class ChangePasswordFragment extends BaseFragment<ChangePasswordContract.ChangePasswordPresenter>
        implements View.OnClickListener, ChangePasswordContract.ChangePasswordView {

    private static final String TAG = ChangePasswordFragment.class.getSimpleName();
    private static final String CURRENT_USER = "CURRENT_USER";
    private EditText mReEnterPasswordEditText, mNewPasswordEditText;
    private View mHideNewPasswordView, mHideReEnterPasswordView, mShowReEnterPasswordView, mShowNewPasswordView;
    private User currentUser;

    public static ChangePasswordFragment newInstance(User currentUser) {
        Bundle args = new Bundle();
        // The User travels as a Serializable argument and is cast back in onCreate, where it must
        // be present.
        args.putSerializable(CURRENT_USER, currentUser);
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = (User) getArguments().getSerializable(CURRENT_USER);
        setPresenter(new ChangePasswordPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        initUi(view);
        return view;
    }

    private void changePassword() {
        String newPassword = mNewPasswordEditText.getText().toString();
        String reEnterPassword = mReEnterPasswordEditText.getText().toString();

        if (isValid(newPassword, reEnterPassword)) {
            // isValid only checks that the fields are non-empty; both strings go to the presenter
            // as typed.
            presenter.changePassword(AuthManager.newInstance(getMainActivity()), newPassword, reEnterPassword, currentUser.getId(), getNetworkTag());
        }
    }

    private void initUi(View view) {
        mHideNewPasswordView = view.findViewById(R.id.img_hide_new_password);
        mShowNewPasswordView = view.findViewById(R.id.img_show_new_password);
        mHideReEnterPasswordView = view.findViewById(R.id.img_hide_re_enter_password);
        mShowReEnterPasswordView = view.findViewById(R.id.img_show_re_enter_password);
        mNewPasswordEditText = view.findViewById(R.id.edit_text_new_password);
        mReEnterPasswordEditText = view.findViewById(R.id.edit_text_re_enter_password);
        view.findViewById(R.id.btn_change_password).setOnClickListener(this);
        mHideNewPasswordView.setOnClickListener(this);
        mShowNewPasswordView.setOnClickListener(this);
        mHideReEnterPasswordView.setOnClickListener(this);
        mShowReEnterPasswordView.setOnClickListener(this);
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.change_password);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_password:
                changePassword();
                break;

            case R.id.img_hide_new_password:
                hidePassword(mHideNewPasswordView, mShowNewPasswordView, mNewPasswordEditText);
                break;

            case R.id.img_show_new_password:
                showPassword(mHideNewPasswordView, mShowNewPasswordView, mNewPasswordEditText);
                break;

            case R.id.img_hide_re_enter_password:
                hidePassword(mHideReEnterPasswordView, mShowReEnterPasswordView, mReEnterPasswordEditText);
                break;

            case R.id.img_show_re_enter_password:
                showPassword(mHideReEnterPasswordView, mShowReEnterPasswordView, mReEnterPasswordEditText);
                break;
        }
    }

    /**
     * Masks the text with the password variation and swaps the icons so the show icon appears; an
     * empty field is left unchanged.
     */
    private void hidePassword(View hidePasswordIcon, View showPasswordIcon, EditText editText) {
        if (!TextUtils.isEmpty(editText.getText())) {
            showPasswordIcon.setVisibility(View.VISIBLE);
            hidePasswordIcon.setVisibility(View.GONE);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    private boolean isValid(String newPassword, String reEnterPassword) {
        // Fields are checked in order, so if both are empty only the new password field gets the
        // error and focus.
        if (TextUtils.isEmpty(newPassword)) {
            mNewPasswordEditText.setError(getString(R.string.cant_be_empty));
            mNewPasswordEditText.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(reEnterPassword)) {
            mReEnterPasswordEditText.setError(getString(R.string.cant_be_empty));
            mReEnterPasswordEditText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Plain text input shows the characters; the icons swap so the hide icon appears, and an empty
     * field is left unchanged.
     */
    private void showPassword(View hidePasswordIcon, View showPasswordIcon, EditText editText) {
        if (!TextUtils.isEmpty(editText.getText())) {
            showPasswordIcon.setVisibility(View.GONE);
            hidePasswordIcon.setVisibility(View.VISIBLE);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getMainActivity().showBackButton(true);
        getMainActivity().hideTabsLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart, which hid the tabs.
        getMainActivity().showTabsLayout();
    }

    @Override
    public void onSuccess() {
        showMessage(getString(R.string.password_updated_successfully));
        // Leaves the form once the success message is shown.
        getMainActivity().onBackPressed();
    }
}
