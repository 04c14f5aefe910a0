/*
 * Lets the user send a message made of a title and body, which goes to the presenter when the send
 * menu item is tapped. The presenter is set in onCreate before any view exists. onCreateView
 * inflates the layout, turns on the options menu and binds the two fields that isValid and
 * sendContactUs later read. Tapping send hides the keyboard and validates; only valid input goes
 * to the presenter, along with a StudentsManager and the network tag. onSuccess then shows a
 * confirmation and goes back. While started, the fragment gives the activity a cancel icon on the
 * left and hides the tabs.
 */
package com.edu.tutelz.view.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.ContactUsContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.presenters.ContactUsPresenter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

public class ContactUsFragment extends BaseFragment<ContactUsContract.ContactUsPresenter>
        implements ContactUsContract.ContactUsView {

    private static final String TAG = ContactUsFragment.class.getSimpleName();
    private EditText mContactUsTitleEditText;
    private EditText mContactUsMessageEditText;

    public static ContactUsFragment newInstance() {
        return new ContactUsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, not in onCreateView, so it already exists when a menu
        // action calls sendContactUs.
        setPresenter(new ContactUsPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // Without this call onCreateOptionsMenu is never called, the send item never appears, and
        // nothing can be sent.
        setHasOptionsMenu(true);
        initUi(view);
        return view;
    }

    private void initUi(View view) {
        mContactUsTitleEditText = view.findViewById(R.id.txt_contact_us_title);
        mContactUsMessageEditText = view.findViewById(R.id.txt_contact_us_message);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.contact_us);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_contact_us, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_send_contact_us) {
            hideKeyboardIfShown();
            if (isValid())
                sendContactUs();
            // The send item is consumed even when validation fails, so the tap never reaches
            // super.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        getMainActivity().setCustomLeftIcon(R.drawable.cancel_icon);
        getMainActivity().hideTabsLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the tabs are restored here; the cancel icon set in onStart is not reset in this
        // class.
        getMainActivity().showTabsLayout();
    }

    @Override
    public void onSuccess() {
        showMessage(getString(R.string.we_received_your_message));
        getMainActivity().onBackPressed();
    }

    /**
     * Checks the title first and stops at the first empty field. With both fields empty, only the
     * title gets the inline error and focus. An empty body shows a message instead of a field
     * error. TextUtils.isEmpty only checks length, so a title of spaces passes.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(mContactUsTitleEditText.getText().toString())) {
            mContactUsTitleEditText.setError(getString(R.string.cant_be_empty));
            mContactUsTitleEditText.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(mContactUsMessageEditText.getText().toString())) {
            showMessage(R.string.subject_cant_be_empty);
            mContactUsMessageEditText.requestFocus();
            return false;
        }

        return true;
    }

    private void sendContactUs() {
        String title = mContactUsTitleEditText.getText().toString();
        String message = mContactUsMessageEditText.getText().toString();
        // Reads the fields again at send time, so text edited after validation is what gets sent.
        presenter.createContactUs(StudentsManager.newInstance(getMainActivity()), title, message, getNetworkTag());
    }


}
