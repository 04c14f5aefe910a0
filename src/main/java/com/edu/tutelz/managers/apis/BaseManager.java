/*
 * Shared base for the API managers: it holds the activity used both as Context and as the
 * lifecycle owner for Firestore listeners, the Firestore instance, and helpers that turn snapshots
 * into BaseModel objects carrying their document ids, format paths and pick error text. Path ids
 * (year setup, parent) come from the user cached in UserManager, so without a cached user they are
 * null. CallbackWrapper gates every result on the view being active and runs onComplete after
 * either outcome.
 */
package com.edu.tutelz.managers.apis;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.edu.tutelz.BuildConfig;
import com.edu.tutelz.R;
import com.edu.tutelz.contracts.BaseContract;
import com.edu.tutelz.managers.UserManager;
import com.edu.tutelz.managers.apis.network.NetworkRequest;
import com.edu.tutelz.models.User;
import com.edu.tutelz.models.base.BaseModel;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BaseManager {

    protected AppCompatActivity mContext;
    FirebaseFirestore firebaseFirestore;

    public BaseManager(AppCompatActivity context) {
        mContext = context;
        setBaseUrl();
    }

    /**
     * Obtains the default Firestore instance and points REST requests at the school backend
     * (the setting tutelz.base.url, when given, replaces BuildConfig.BASE_URL).
     */
    private void setBaseUrl() {
        firebaseFirestore = FirebaseFirestore.getInstance();
        // Runs on every manager construction, so the static base URL is set again each time a
        // manager is created.
        NetworkRequest.setBaseUrl(System.getProperty("tutelz.base.url", BuildConfig.BASE_URL));
    }

    String getJsonParams(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    <B extends BaseModel> ArrayList<B> parseResponse(Task<QuerySnapshot> task, Class<B> clazz) {
        return parseResponse(task.getResult(), clazz);
    }

    /**
     * Snapshot order is kept, so a query ordered by date yields a list in that order; an empty
     * result gives an empty list, never null.
     */
    private <B extends BaseModel> ArrayList<B> parseResponse(QuerySnapshot querySnapshot, Class<B> clazz) {
        ArrayList<B> responseList = new ArrayList<>();
        for (QueryDocumentSnapshot doc : querySnapshot) {
            responseList.add(parseResponse(doc, clazz));
        }
        return responseList;
    }

    <B extends BaseModel> B parseResponse(DocumentSnapshot documentSnapshot, Class<B> clazz) {
        B data = documentSnapshot.toObject(clazz);
        // A missing document maps to null, which the callers take as nothing found.
        if (data != null) {
            data.setId(documentSnapshot.getId());
        }
        return data;
    }

    String getCurrentYearSetupId() {
        User user = UserManager.getInstance().getCurrentUser(mContext);
        String currentYearSetupId = null;
        if (user != null) {
            // The year setup id from the school config stored with the user selects the /data
            // subtree that the data paths are built on.
            currentYearSetupId = String.valueOf(user.getSchoolConfig().getCurrentYearSetupId());
        }
        return currentYearSetupId;
    }

    String getParentId() {
        User user = UserManager.getInstance().getCurrentUser(mContext);
        String parentId = null;
        if (user != null) {
            // Concatenating with an empty string gives the id's text form for use as a path
            // segment.
            parentId = user.getId() + "";
        }
        return parentId;
    }

    String getErrorMessage(Task<QuerySnapshot> task) {
        return getErrorMessage(task.getException());
    }

    String getErrorMessage(Exception e) {
        if (e != null && e.getMessage() != null) {
            return e.getMessage();
        }
        // Fallback when Firestore supplied no exception or one without a message.
        return mContext.getString(R.string.server_error);
    }

    /**
     * Paths take ASCII digits whatever the device locale.
     */
    String formatString(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public FirebaseFirestore getParentFirestore() {
        return FirebaseFirestore.getInstance();
    }

    HashMap<String, String> getHeaders(Context context) {
        return null;
    }

    String getSchoolId() {
        return BuildConfig.SCHOOL_ID;
    }

    /**
     * Every hook has an empty body, so subclasses override only what they need.
     */
    public static abstract class Callback<T> {
        public void onSuccess(T t) {
        }

        public void onError(String error) {
        }

        public void onComplete() {
        }
    }

    public static class CallbackWrapper<T> {
        private final BaseContract.BaseView view;
        private final Callback<T> callback;

        public CallbackWrapper(BaseContract.BaseView view, Callback<T> callback) {
            this.view = view;
            this.callback = callback;
        }

        public void onSuccess(T t) {
            // Results that arrive after the view stops being active are dropped entirely,
            // onComplete included.
            if (view.isActive()) {
                callback.onSuccess(t);
                callback.onComplete();
            }
        }

        public void onError(String error) {
            if (view.isActive()) {
                // Error text passes through the view's formatter before the callback sees it.
                String errorMessage = view.formatFirebaseErrorMessage(error);
                callback.onError(errorMessage);
                callback.onComplete();
            }
        }

        public BaseContract.BaseView getView() {
            return view;
        }
    }
}
