/*
 * Loads the school whose id getSchoolId() returns from the schools collection in Firestore, parses
 * the document into a School and hands it to the callback, or turns the task's exception into a
 * message for onError.
 */
package com.edu.tutelz.managers.apis;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.edu.tutelz.models.School;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

public class SchoolManager extends BaseManager{

    public SchoolManager(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    public static SchoolManager newInstance(AppCompatActivity appCompatActivity) {
        return new SchoolManager(appCompatActivity);
    }

    /**
     * On success the callback receives whatever parseResponse builds from the snapshot; failure
     * text comes from getErrorMessage on the task's exception.
     */
    public void fetchSchool(final CallbackWrapper<School> onFetchSchoolListener) {
        firebaseFirestore
                .collection(Constants.SCHOOLS)
                .document(getSchoolId())
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            School school = parseResponse(task.getResult(), School.class);
                            onFetchSchoolListener.onSuccess(school);
                        } else {
                            onFetchSchoolListener.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }
}
