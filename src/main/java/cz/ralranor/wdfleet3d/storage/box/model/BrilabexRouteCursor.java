/*
 * A cursor that writes BrilabexRoute entities into ObjectBox and reads their ids. put() gathers
 * the entity's two string properties and two long properties into a single collect313311 call,
 * then stores the returned id on the entity. BrilabexRoute_ hands out the nested Factory as its
 * cursor factory, so ObjectBox creates these cursors through it.
 */
package cz.ralranor.wdfleet3d.storage.box.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for entity {@link BrilabexRoute}.
 */
public final class BrilabexRouteCursor extends Cursor<BrilabexRoute> {
    /**
     * getId goes through the same getter that the entity info exposes, instead of reading the
     * field directly.
     */
    private static final BrilabexRoute_.BrilabexRouteIdGetter ID_GETTER = BrilabexRoute_.__ID_GETTER;

    /**
     * Property ids are read once from BrilabexRoute_, so they always follow the schema declared
     * there.
     */
    private final static int __ID_idRoute = BrilabexRoute_.idRoute.id;
    private final static int __ID_idStop = BrilabexRoute_.idStop.id;
    private final static int __ID_userClickDate = BrilabexRoute_.userClickDate.id;
    private final static int __ID_data = BrilabexRoute_.data.id;

    public BrilabexRouteCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, BrilabexRoute_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(BrilabexRoute entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(BrilabexRoute entity) {
        String userClickDate = entity.getUserClickDate();
        // A property id of 0 marks the slot as unused, so a null string is not written. For
        // example, userClickDate "x" with data null gives __id3 = 4 and __id4 = 0.
        int __id3 = (userClickDate != null) ? __ID_userClickDate : 0;
        String data = entity.getData();
        int __id4 = data != null ? __ID_data : 0;

        long __assignedId = collect313311(cursor, entity.getId(), 3, __id3, userClickDate, __id4, data, 0, null, 0, null, __ID_idRoute, entity.idRoute, __ID_idStop, entity.getIdStop(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the returned id back means an entity put with id 0 carries its assigned id
        // afterward, so a later put updates it instead of inserting it again.
        entity.setId(__assignedId);

        return __assignedId;
    }

    /**
     * {@link CursorFactory} specific for {@link BrilabexRoute}.
     */
    static final class Factory implements CursorFactory<BrilabexRoute> {
        @Override
        public Cursor<BrilabexRoute> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new BrilabexRouteCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
