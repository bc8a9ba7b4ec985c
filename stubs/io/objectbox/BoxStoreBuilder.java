/*
 * Stand-in for io.objectbox.BoxStoreBuilder (ObjectBox replacement): takes the model and entities
 * and, like ObjectBox, places the store in files/objectbox/objectbox of the Android context.
 */
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BoxStoreBuilder {
    private final byte[] model;
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private File directory;

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entities.put(entityInfo.getEntityClass(), entityInfo);
        return this;
    }

    public BoxStoreBuilder androidContext(Object context) {
        directory = new File(new File(((Context) context).getFilesDir(), "objectbox"), "objectbox");
        return this;
    }

    public BoxStore build() {
        if (directory == null) throw new IllegalStateException("No Android context given");
        return new BoxStore(directory, entities);
    }
}
