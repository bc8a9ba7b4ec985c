/*
 * Holds ObjectBox entity metadata for BrilabexRoute in static fields that are initialized in
 * textual order. The properties reference __INSTANCE, BrilabexRouteCursor copies their ids into
 * its own constants, and MyObjectBox registers __INSTANCE with the store builder. The property ids
 * here must therefore agree with the model ids declared in MyObjectBox, and getDbName gives the
 * name under which the entity is stored.
 */
package cz.ralranor.wdfleet3d.storage.box.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Static description of the BrilabexRoute entity: its class, properties, id getter and cursor
 * factory.
 */
public final class BrilabexRoute_ implements EntityInfo<BrilabexRoute> {
    public static final Class<BrilabexRoute> __ENTITY_CLASS = BrilabexRoute.class;

    /**
     * Link to the corresponding Cursor class for this entity.
     */
    public static final CursorFactory<BrilabexRoute> __CURSOR_FACTORY = new BrilabexRouteCursor.Factory();

    /**
     * BrilabexRouteCursor takes its ID_GETTER from this field.
     */
    static final BrilabexRouteIdGetter __ID_GETTER = new BrilabexRouteIdGetter();

    /**
     * Shared entity info for {@link BrilabexRoute}; must be created before the properties below.
     */
    public static final BrilabexRoute_ __INSTANCE = new BrilabexRoute_();

    /**
     * Each property passes its ordinal and then its id. Here id has ordinal 0 and property id 1,
     * and the trailing true with "id" matches its use as __ID_PROPERTY. The ordinals run from 0 to
     * 4 in the order of __ALL_PROPERTIES.
     */
    public static final Property<BrilabexRoute> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<BrilabexRoute> idRoute = new Property<>(__INSTANCE, 1, 2, long.class, "idRoute");

    public static final Property<BrilabexRoute> idStop = new Property<>(__INSTANCE, 2, 3, long.class, "idStop");

    public static final Property<BrilabexRoute> userClickDate = new Property<>(__INSTANCE, 3, 4, String.class, "userClickDate");

    public static final Property<BrilabexRoute> data = new Property<>(__INSTANCE, 4, 5, String.class, "data");

    /**
     * The order matches the ordinals, so __ALL_PROPERTIES[i] holds the property with ordinal i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<BrilabexRoute>[] __ALL_PROPERTIES = new Property[]{
            id,
            idRoute,
            idStop,
            userClickDate,
            data
    };

    public static final Property<BrilabexRoute> __ID_PROPERTY = id;

    @Override
    public Class<BrilabexRoute> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<BrilabexRoute>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<BrilabexRoute> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return "BrilabexRoute";
    }

    @Override
    public CursorFactory<BrilabexRoute> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * This getter delegates to getId() on the entity, so BrilabexRoute must expose its id through
     * that method.
     */
    static final class BrilabexRouteIdGetter implements IdGetter<BrilabexRoute> {
        @Override
        public long getId(BrilabexRoute object) {
            return object.getId();
        }
    }
}
