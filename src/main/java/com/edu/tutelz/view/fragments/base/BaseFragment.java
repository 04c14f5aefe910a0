/*
 * Base class for the app's fragments that sit inside MainActivity and act as the view half of a
 * presenter pair. Presenter callbacks for progress, messages and error text are forwarded to the
 * host activity. The progress and snackbar calls are skipped once the fragment is detached.
 * onStart inflates a toolbar and hands it to the activity when the subclass gives a non-null
 * title. onStop hides the keyboard, removes that toolbar and asks the presenter to stop work filed
 * under the subclass's network tag. Subclasses call setPresenter, typically in onCreate, so the
 * presenter exists before views ask it for data.
 */
package com.edu.tutelz.view.fragments.base;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.BaseContract;
import com.edu.tutelz.utils.UiUtils;
import com.edu.tutelz.utils.Utils;
import com.edu.tutelz.view.activities.MainActivity;

public abstract class BaseFragment<P extends BaseContract.BasePresenter> extends Fragment implements BaseContract.BaseView {
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Null until setPresenter runs; onStop checks for null, but subclasses that use it later
     * assume it was set.
     */
    protected P presenter;
    /**
     * Assigned only when getToolBarTitle() is non-null; otherwise it is still null when onStop
     * passes it to removeCustomToolbar.
     */
    protected View mToolbar;

    public abstract String getNetworkTag();

    public abstract String getToolBarTitle();

    public void hideKeyboardIfShown() {
        UiUtils.hideKeyboard(getActivity());
    }

    /**
     * Returns null when detached; the cast assumes every host activity is a MainActivity.
     */
    public MainActivity getMainActivity() {
        if(getActivity() != null) {
            return (MainActivity) getActivity();
        }
        else {
            return null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboardIfShown();
        // Unlike the guarded helpers below, this line assumes the fragment is still attached
        // during onStop.
        getMainActivity().removeCustomToolbar(mToolbar);
        if(presenter != null) presenter.stop(getNetworkTag());
    }

    public boolean onBackButtonPressed() { return true; }

    @Override
    public void onStart() {
        super.onStart();
        setToolbar();
    }

    protected void setToolbar() {
        // A subclass can return null here to get no custom toolbar at all.
        if(getToolBarTitle() != null) {
            mToolbar = View.inflate(getActivity(), R.layout.toolbar, null);
            TextView toolbarTitleTextView = mToolbar.findViewById(R.id.txt_toolbar_title);
            toolbarTitleTextView.setText(getToolBarTitle());
            getMainActivity().addCustomToolbar(mToolbar);
            // Subclasses that always want a back arrow override showBackButton, or re-enable it in
            // onResume, which runs after this.
            getMainActivity().showBackButton(showBackButton());
        }
    }

    public boolean showBackButton() {
        return false;
    }

    public void onToggleIconClicked() {
        if(getMainActivity() != null) getMainActivity().onBackPressed();
    }

    @Override
    public void showProgress(int resId) {
        // getString needs an attached fragment, which the MainActivity check also confirms.
        if(getMainActivity() != null) this.showProgress(getString(resId));
    }

    @Override
    public void showProgress(String msg) {
        if(getMainActivity() != null) getMainActivity().showProgress(msg);
    }

    @Override
    public void hideProgress() {
        if(getMainActivity() != null) getMainActivity().hideProgress();
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String msg) {
        if(getMainActivity() != null) getMainActivity().showSnackBar(msg);
    }

    @Override
    public void showMessage(int resId) {
       showMessage(getString(resId));
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public String formatFirebaseErrorMessage(String message) {
        return Utils.formatFirebaseErrorMessage(getActivity(), message);
    }

    /**
     * Gives the presenter a reference back to this view; the argument must be non-null.
     */
    public void setPresenter(P presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

}
