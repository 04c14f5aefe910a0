// Stand-in for Cloud Firestore's CollectionReference, written for this app.
package com.google.firebase.firestore;

/**
 * Has none of Firestore's add, getId, getPath or argument-less document().
 */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
        if (FirebaseFirestore.segments(path) % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + path + " has " + FirebaseFirestore.segments(path));
        }
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + FirebaseFirestore.cleanPath(documentPath));
    }
}
