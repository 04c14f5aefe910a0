// Stand-in for Cloud Firestore's Transaction, written for this app.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads see the store at once; writes wait until the function has returned.
 */
public class Transaction {

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    private final List<String> paths = new ArrayList<>();
    private final List<Map<String, Object>> data = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        if (!paths.isEmpty()) {
            throw new IllegalStateException("Firestore transactions require all reads to be executed before all writes.");
        }
        return firestore.read(documentRef.path);
    }

    /**
     * The options argument is ignored and every write merges, while Firestore also honours
     * SetOptions.mergeFields.
     */
    public Transaction set(DocumentReference documentRef, Object value, SetOptions options) {
        paths.add(documentRef.path);
        data.add(CustomClassMapper.toMap(value));
        return this;
    }

    void commit() {
        for (int i = 0; i < paths.size(); i++) {
            firestore.write(paths.get(i), data.get(i), true);
        }
    }
}
