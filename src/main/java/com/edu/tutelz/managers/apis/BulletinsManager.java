/*
 * Reads bulletins for the current school year from Firestore, newest first and a page at a time,
 * and also single bulletins by id. Paging uses a cursor: the caller passes the last document of
 * the previous page and receives a PaginateResponse built from the task, which it feeds back for
 * the next page. Both queries take their collection path from the cached user's year setup id and
 * deliver results through CallbackWrapper.
 */
package com.edu.tutelz.managers.apis;

import androidx.annotation.NonNull;

import com.edu.tutelz.managers.apis.responses.PaginateResponse;
import com.edu.tutelz.models.Bulletin;
import com.edu.tutelz.view.activities.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class BulletinsManager extends BaseManager {

    public BulletinsManager(MainActivity context) {
        super(context);
    }

    public static BulletinsManager newInstance(MainActivity context) {
        return new BulletinsManager(context);
    }

    public void fetchStudentBulletins(int limit, DocumentSnapshot lastVisible,
                                      final CallbackWrapper<PaginateResponse<Bulletin>> onFetchBulletinsListener) {

        // With a year setup id of 7 this gives /data/7/bulletins.
        String format = String.format(Constants.GET_BULLETINS, getCurrentYearSetupId());

        Query query = firebaseFirestore.collection(format).orderBy("date", Query.Direction.DESCENDING);
        // A null cursor starts at the newest bulletin; otherwise the query resumes right after the
        // given document, so that document must come from this same date ordering.
        if (lastVisible != null) {
            query = query.startAfter(lastVisible);
        }
        // The limit applies after the cursor, so each page holds at most limit bulletins and a
        // shorter page means the end of the collection was reached.
        query.limit(limit).get().addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    ArrayList<Bulletin> response = parseResponse(task, Bulletin.class);
                    PaginateResponse<Bulletin> paginateResponse = PaginateResponse.newInstance(task, response);
                    onFetchBulletinsListener.onSuccess(paginateResponse);
                } else {
                    onFetchBulletinsListener.onError(getErrorMessage(task));
                }
            }
        });
    }

    public void fetchBulletinDetails(int bulletinID, final CallbackWrapper<Bulletin> onFetchBulletinListener) {
        String format = String.format(Constants.GET_BULLETINS, getCurrentYearSetupId());
        // The int id becomes the document name, so bulletin 15 is read from document 15.
        DocumentReference documentReference = firebaseFirestore.collection(format).document(String.valueOf(bulletinID));
        documentReference.get().addOnCompleteListener(mContext, new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    // A missing document yields a null bulletin passed to onSuccess rather than an
                    // error.
                    Bulletin bulletin = parseResponse(task.getResult(), Bulletin.class);
                    onFetchBulletinListener.onSuccess(bulletin);
                } else {
                    onFetchBulletinListener.onError(getErrorMessage(task.getException()));
                }
            }
        });
    }
}
