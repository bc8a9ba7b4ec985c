/*
 * Stand-in for io.objectbox.BoxStore (ObjectBox's JNI core is served for x86_64 Linux only): holds
 * the records of the registered entities and writes them all to one file in its directory (under
 * the app's files folder) after every change, so that a new store reads them back.
 */
package io.objectbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoxStore {
    private final File file;
    private final Map<Class<?>, EntityInfo<?>> entities;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private HashMap<String, TreeMap<Long, HashMap<Integer, Object>>> tables = new HashMap<>();
    private HashMap<String, Long> lastIds = new HashMap<>();
    private boolean closed;

    @SuppressWarnings("unchecked")
    BoxStore(File directory, Map<Class<?>, EntityInfo<?>> entities) {
        this.entities = entities;
        directory.mkdirs();
        this.file = new File(directory, "data.obx");
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                tables = (HashMap<String, TreeMap<Long, HashMap<Integer, Object>>>) in.readObject();
                lastIds = (HashMap<String, Long>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        if (closed) throw new IllegalStateException("Store is closed");
        EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
        if (info == null) throw new IllegalArgumentException(entityClass + " is not a known entity");
        return (Box<T>) boxes.computeIfAbsent(entityClass, key -> new Box<>(this, info));
    }

    /**
     * Close only sets the flag. After it, boxFor and save throw, but get, queries and the
     * in-memory part of a put still run. ObjectBox refuses all operations on a closed store.
     */
    public synchronized void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    synchronized TreeMap<Long, HashMap<Integer, Object>> table(String name) {
        return tables.computeIfAbsent(name, key -> new TreeMap<>());
    }

    synchronized long nextId(String name) {
        long id = lastIds.getOrDefault(name, 0L) + 1;
        lastIds.put(name, id);
        return id;
    }

    synchronized void save() {
        if (closed) throw new IllegalStateException("Store is closed");
        File temp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
            out.writeObject(tables);
            out.writeObject(lastIds);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        if (!temp.renameTo(file)) throw new IllegalStateException("Cannot write " + file);
    }
}
