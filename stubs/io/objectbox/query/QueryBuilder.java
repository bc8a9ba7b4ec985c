/* Stand-in for io.objectbox.query.QueryBuilder (ObjectBox replacement): conditions that all must hold. */
package io.objectbox.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;
import io.objectbox.Property;

public class QueryBuilder<T> {
    public enum StringOrder {
        CASE_INSENSITIVE,
        CASE_SENSITIVE
    }

    interface Condition {
        boolean matches(long id, Map<Integer, Object> record);
    }

    private final Box<T> box;
    private final List<Condition> conditions = new ArrayList<>();

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add((id, record) -> {
            Object v = box.valueOf(property, id, record);
            return v instanceof Number && ((Number) v).longValue() == value;
        });
        return this;
    }

    public QueryBuilder<T> greater(Property<T> property, String value, StringOrder order) {
        conditions.add((id, record) -> {
            Object v = box.valueOf(property, id, record);
            if (!(v instanceof String)) return false;
            return (order == StringOrder.CASE_INSENSITIVE ? ((String) v).compareToIgnoreCase(value) : ((String) v).compareTo(value)) > 0;
        });
        return this;
    }

    public QueryBuilder<T> notIn(Property<T> property, long[] values) {
        long[] sorted = values.clone();
        Arrays.sort(sorted);
        conditions.add((id, record) -> {
            Object v = box.valueOf(property, id, record);
            return v instanceof Number && Arrays.binarySearch(sorted, ((Number) v).longValue()) < 0;
        });
        return this;
    }

    /** Conditions are joined by AND already. */
    public QueryBuilder<T> and() {
        return this;
    }

    /**
     * This stub copies the conditions, so the builder can still be used after build, unlike
     * ObjectBox, where build closes the builder and any later call throws.
     */
    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions));
    }
}
