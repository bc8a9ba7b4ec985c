/*
 * Stand-in for io.objectbox.Box (ObjectBox replacement): put, get, query and removeAll over the
 * records of one entity in its BoxStore. A record maps property model ids to values; get() builds
 * the entity through its all-properties constructor (or a no-arg one and its fields).
 */
package io.objectbox;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import io.objectbox.query.QueryBuilder;

public class Box<T> {
    private static final Map<Long, Box<?>> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    final BoxStore store;
    final EntityInfo<T> info;
    private final long handle = NEXT_HANDLE.getAndIncrement();

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
        HANDLES.put(handle, this);
    }

    /**
     * Unlike ObjectBox, which commits a put in a database transaction, each put here rewrites the
     * whole store file through BoxStore.save before returning the id.
     */
    public long put(T entity) {
        synchronized (records()) {
            long id = info.getCursorFactory().createCursor(new Transaction(store), handle, store).put(entity);
            store.save();
            return id;
        }
    }

    public T get(long id) {
        synchronized (records()) {
            HashMap<Integer, Object> record = records().get(id);
            return record == null ? null : toEntity(id, record);
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    public void removeAll() {
        synchronized (records()) {
            records().clear();
            store.save();
        }
    }

    /** The records of this entity, by id, in the store's current state; readers and writers lock on it. */
    public TreeMap<Long, HashMap<Integer, Object>> records() {
        return store.table(info.getDbName());
    }

    /** The value a record holds for a property; absent numbers read as 0 like ObjectBox's scalars. */
    public Object valueOf(Property<T> property, long id, Map<Integer, Object> record) {
        if (property.isId) return id;
        Object value = record.get(property.id);
        if (value == null && property.type.isPrimitive()) {
            value = property.type == boolean.class ? Boolean.FALSE : (Object) 0L;
        }
        return value;
    }

    /** Persists the store after a query removed records. */
    public void saved() {
        store.save();
    }

    static long collect(long handle, long keyIfComplete, Object[] idValuePairs) {
        Box<?> box = HANDLES.get(handle);
        if (box == null) throw new IllegalStateException("Cursor is closed");
        synchronized (box.records()) {
            long id = keyIfComplete != 0 ? keyIfComplete : box.store.nextId(box.info.getDbName());
            HashMap<Integer, Object> record = box.records().computeIfAbsent(id, key -> new HashMap<>());
            for (int i = 0; i < idValuePairs.length; i += 2) {
                int propertyId = (Integer) idValuePairs[i];
                // A property passed with id 0 is skipped, so it keeps the value it had before.
                // ObjectBox instead replaces the whole stored object, so there a field that was
                // set to null reads back as null.
                if (propertyId != 0) record.put(propertyId, idValuePairs[i + 1]);
            }
            return id;
        }
    }

    T toEntity(long id, Map<Integer, Object> record) {
        Property<T>[] properties = info.getAllProperties();
        Object[] values = new Object[properties.length];
        for (Property<T> property : properties) {
            Object value = valueOf(property, id, record);
            if (value instanceof Number && property.type == int.class) value = ((Number) value).intValue();
            values[property.ordinal] = value;
        }
        try {
            for (Constructor<?> constructor : info.getEntityClass().getDeclaredConstructors()) {
                if (constructor.getParameterCount() == properties.length && !constructor.isSynthetic()) {
                    constructor.setAccessible(true);
                    return info.getEntityClass().cast(constructor.newInstance(values));
                }
            }
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : properties) {
                Field field = info.getEntityClass().getDeclaredField(property.name);
                field.setAccessible(true);
                field.set(entity, values[property.ordinal]);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + info.getDbName() + " " + id, e);
        }
    }
}
