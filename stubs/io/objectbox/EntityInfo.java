/* Stand-in for io.objectbox.EntityInfo (ObjectBox replacement): static description of an entity. */
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    Class<T> getEntityClass();

    Property<T>[] getAllProperties();

    IdGetter<T> getIdGetter();

    String getDbName();

    CursorFactory<T> getCursorFactory();
}
