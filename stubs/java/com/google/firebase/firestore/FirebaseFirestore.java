// Stand-in for Cloud Firestore's FirebaseFirestore, written for this app: an in-memory store loaded from a JSON file.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.DataFile;

/**
 * Documents are kept by full path ("schools/rmsi"). The data file is named by the system property
 * tutelz.data (default stubs/rmsi.json); its "documents" object maps paths to fields. Writes stay in
 * memory. Results are completed tasks, so listeners run on the main thread.
 */
@SuppressWarnings("unchecked")
public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    private FirebaseFirestore() {
        JsonElement docs = DataFile.read().get("documents");
        if (docs != null) {
            for (Map.Entry<String, JsonElement> e : docs.getAsJsonObject().entrySet()) {
                documents.put(cleanPath(e.getKey()), (Map<String, Object>) fromJson(e.getValue()));
            }
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * The next getInstance() gives a fresh instance that reloads the data file.
     */
    public Task<Void> terminate() {
        synchronized (FirebaseFirestore.class) {
            // Unlike Firestore, which throws IllegalStateException when a terminated instance is
            // used again, this instance keeps working after terminate.
            if (instance == this) {
                instance = null;
            }
        }
        return Tasks.forResult(null);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, cleanPath(collectionPath));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, cleanPath(documentPath));
    }

    /**
     * Runs the function at once; its writes are applied only if it returns normally.
     */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        // The function runs once on the calling thread with no retry, while Firestore runs it off
        // the main thread and retries it on contention.
        synchronized (this) {
            Transaction transaction = new Transaction(this);
            try {
                TResult result = updateFunction.apply(transaction);
                transaction.commit();
                return Tasks.forResult(result);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    synchronized DocumentSnapshot read(String path) {
        return new DocumentSnapshot(path, documents.get(path));
    }

    synchronized List<QueryDocumentSnapshot> list(String collectionPath) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : documents.subMap(prefix, prefix + '\uffff').entrySet()) {
            if (e.getKey().indexOf('/', prefix.length()) < 0) {
                result.add(new QueryDocumentSnapshot(e.getKey(), e.getValue()));
            }
        }
        return result;
    }

    synchronized void write(String path, Map<String, Object> data, boolean merge) {
        Map<String, Object> old = documents.get(path);
        documents.put(path, merge && old != null ? merge(old, data) : data);
    }

    synchronized void delete(String path) {
        documents.remove(path);
    }

    private static Map<String, Object> merge(Map<String, Object> old, Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<>(old);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object before = result.get(e.getKey());
            if (before instanceof Map && e.getValue() instanceof Map) {
                result.put(e.getKey(), merge((Map<String, Object>) before, (Map<String, Object>) e.getValue()));
            } else {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    /**
     * A leading or trailing "/" is ignored, as in Firestore; "//" is refused.
     */
    static String cleanPath(String path) {
        if (path == null || path.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        }
        int start = path.startsWith("/") ? 1 : 0;
        int end = path.endsWith("/") && path.length() > start ? path.length() - 1 : path.length();
        return path.substring(start, end);
    }

    static int segments(String path) {
        return path.isEmpty() ? 0 : path.split("/").length;
    }

    /**
     * Integers become Long, decimals Double, ISO 8601 date-times Date.
     */
    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), fromJson(entry.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(fromJson(item));
            }
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        String s = p.getAsString();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return s.matches("-?\\d+") ? (Object) Long.valueOf(s) : (Object) Double.valueOf(s);
        }
        if (s.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}.*")) {
            return Date.from(DataFile.instant(s));
        }
        return s;
    }
}
