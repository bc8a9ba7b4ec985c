/* Stand-in for io.objectbox.query.Query (ObjectBox replacement): find, count and remove the matching records. */
package io.objectbox.query;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;

public class Query<T> {
    private final Box<T> box;
    private final List<QueryBuilder.Condition> conditions;

    Query(Box<T> box, List<QueryBuilder.Condition> conditions) {
        this.box = box;
        this.conditions = conditions;
    }

    private boolean matches(Map.Entry<Long, HashMap<Integer, Object>> entry) {
        for (QueryBuilder.Condition condition : conditions) {
            if (!condition.matches(entry.getKey(), entry.getValue())) return false;
        }
        return true;
    }

    public long count() {
        synchronized (box.records()) {
            return box.records().entrySet().stream().filter(this::matches).count();
        }
    }

    public long remove() {
        synchronized (box.records()) {
            return removeMatching();
        }
    }

    private long removeMatching() {
        long removed = 0;
        for (Iterator<Map.Entry<Long, HashMap<Integer, Object>>> it = box.records().entrySet().iterator(); it.hasNext(); ) {
            if (matches(it.next())) {
                it.remove();
                removed++;
            }
        }
        if (removed > 0) box.saved();
        return removed;
    }
}
