/* Stand-in for io.objectbox.internal.IdGetter (ObjectBox replacement): reads an entity's id. */
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
