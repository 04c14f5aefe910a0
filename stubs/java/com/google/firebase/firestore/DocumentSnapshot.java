// Stand-in for Cloud Firestore's DocumentSnapshot, written for this app.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String path;
    final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A copy of the fields, or null when the document does not exist.
     */
    public Map<String, Object> getData() {
        return data == null ? null : CustomClassMapper.toMap(data);
    }

    /**
     * The value at a field path such as "a.b", or null.
     */
    public Object get(String field) {
        Object value = Query.field(data, field);
        return value == Query.MISSING ? null : CustomClassMapper.serialize(value);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : CustomClassMapper.toObject(data, valueType);
    }
}
