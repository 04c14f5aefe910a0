/*
 * Pairs one page of converted items with the Firestore document that the next page should start
 * after.
 */
package com.edu.tutelz.managers.apis.responses;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

public class PaginateResponse<T> {

    List<T> result;
    DocumentSnapshot lastVisible;

    public PaginateResponse(List<T> result, DocumentSnapshot lastVisible) {
        this.result = result;
        this.lastVisible = lastVisible;
    }


    /**
     * Takes the last document of the finished query as the cursor, or null when the query returned
     * no documents. The data list is stored as given.
     */
    public static <T> PaginateResponse<T> newInstance(Task<QuerySnapshot> task, List<T> data) {
        DocumentSnapshot lastVisible;
        List<DocumentSnapshot> documents = task.getResult().getDocuments();
        if (documents.isEmpty()) {
            lastVisible = null;
        } else {
            lastVisible = documents.get(documents.size() - 1);
        }
        return new PaginateResponse<>(data, lastVisible);
    }

    public List<T> getResult() {
        return result;
    }

    public DocumentSnapshot getLastVisible() {
        return lastVisible;
    }
}
