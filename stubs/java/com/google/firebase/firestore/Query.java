// Stand-in for Cloud Firestore's Query, written for this app.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists the direct documents of one collection. Filters and orders compare values as Firestore
 * does (numbers with numbers, dates with dates, strings with strings); a document lacking a filtered
 * or ordered field is left out. Ties are broken by document id.
 */
public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    static final Object MISSING = new Object();

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private DocumentSnapshot startAfter;
    private long limit = -1;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(firestore, path);
        query.filters.addAll(filters);
        query.orderFields.addAll(orderFields);
        query.orderDirections.addAll(orderDirections);
        query.startAfter = startAfter;
        query.limit = limit;
        return query;
    }

    private Query where(String field, String op, Object value) {
        Query query = copy();
        query.filters.add(new Object[]{field, op, CustomClassMapper.serialize(value)});
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, ">=", value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, "<=", value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderFields.add(field);
        query.orderDirections.add(direction);
        return query;
    }

    /**
     * Firestore throws IllegalArgumentException for a snapshot of a document that does not exist;
     * this stub accepts it.
     */
    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.startAfter = snapshot;
        return query;
    }

    /**
     * Firestore refuses a limit that is not positive; this stub accepts any, and a negative limit
     * means no limit.
     */
    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    public Task<QuerySnapshot> get() {
        final List<String> fields = new ArrayList<>(orderFields);
        final List<Direction> directions = new ArrayList<>(orderDirections);
        for (Object[] filter : filters) {
            // An inequality filter orders by its field when no orderBy was given, as in Firestore.
            if (fields.isEmpty() && !"==".equals(filter[1])) {
                fields.add((String) filter[0]);
                directions.add(Direction.ASCENDING);
            }
        }
        Comparator<DocumentSnapshot> order = new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                Direction last = Direction.ASCENDING;
                for (int i = 0; i < fields.size(); i++) {
                    last = directions.get(i);
                    int c = compareValues(field(a.data, fields.get(i)), field(b.data, fields.get(i)));
                    if (c != 0) {
                        return last == Direction.ASCENDING ? c : -c;
                    }
                }
                int c = a.getId().compareTo(b.getId());
                return last == Direction.ASCENDING ? c : -c;
            }
        };
        List<QueryDocumentSnapshot> result = firestore.list(path);
        for (Iterator<QueryDocumentSnapshot> it = result.iterator(); it.hasNext(); ) {
            QueryDocumentSnapshot doc = it.next();
            if (!matches(doc.data, fields) || (startAfter != null && order.compare(doc, startAfter) <= 0)) {
                it.remove();
            }
        }
        Collections.sort(result, order);
        if (limit >= 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, (int) limit));
        }
        return Tasks.forResult(new QuerySnapshot(result));
    }

    private boolean matches(Map<String, Object> data, List<String> fields) {
        for (String field : fields) {
            if (field(data, field) == MISSING) {
                return false;
            }
        }
        for (Object[] filter : filters) {
            Object value = field(data, (String) filter[0]);
            if (value == MISSING || rank(value) != rank(filter[2])) {
                return false;
            }
            int c = compareValues(value, filter[2]);
            boolean ok = "==".equals(filter[1]) ? c == 0 : ">=".equals(filter[1]) ? c >= 0 : c <= 0;
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /**
     * The value at a dotted field path, or MISSING.
     */
    static Object field(Map<String, Object> data, String fieldPath) {
        Object value = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(part)) {
                return MISSING;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    private static int rank(Object o) {
        if (o == null) {
            return 0;
        } else if (o instanceof Boolean) {
            return 1;
        } else if (o instanceof Number) {
            return 2;
        } else if (o instanceof Date) {
            return 3;
        } else if (o instanceof String) {
            return 4;
        }
        return 5;
    }

    static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null) {
            return c;
        } else if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        } else if (a instanceof Number) {
            // Double.compare puts NaN above every number, while Firestore sorts NaN before all
            // other numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        } else if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        // Lists and maps are ordered by their string forms here, while Firestore compares them
        // element by element.
        return a.equals(b) ? 0 : String.valueOf(a).compareTo(String.valueOf(b));
    }
}
