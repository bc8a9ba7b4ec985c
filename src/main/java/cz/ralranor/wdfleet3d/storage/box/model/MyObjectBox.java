/*
 * Builds the ObjectBox model for the single BrilabexRoute entity and returns a BoxStoreBuilder for
 * it. builder() serializes the schema through getModel(), then registers BrilabexRoute_.__INSTANCE
 * so the builder has runtime entity info that matches the schema. The schema's property ids, 1 to
 * 5, equal the ids used by BrilabexRoute_'s properties.
 */
package cz.ralranor.wdfleet3d.storage.box.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyType;

/**
 * Helper for {@link BoxStoreBuilder}.
 */
public abstract class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(BrilabexRoute_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These values must equal the id pair given to the BrilabexRoute entity below.
        modelBuilder.lastEntityId(1, 6917019245462122362L);
        // The zero ids record that the model declares no indexes and no relations.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // define schema
        buildEntityBrilabexRoute(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityBrilabexRoute(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BrilabexRoute");
        // lastPropertyId names property 5, the highest id below, with the same pair that is passed
        // to data's id call.
        entityBuilder.id(1,6917019245462122362L).lastPropertyId(5,1906368144833399931L);
        entityBuilder.property("id", PropertyType.Long).id(1, 1561887860593777529L).flags(1);
        entityBuilder.property("idRoute", PropertyType.Long).id(2,1447940898440226639L);
        entityBuilder.property("idStop", PropertyType.Long).id(3,6068374917494797970L);
        entityBuilder.property("userClickDate", PropertyType.String).id(4,3395931608876902877L);
        entityBuilder.property("data", PropertyType.String).id(5,1906368144833399931L);
        entityBuilder.entityDone();
    }
}
