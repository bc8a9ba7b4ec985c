/* Stand-in for io.objectbox.model.PropertyType (ObjectBox replacement): the property type codes the model uses. */
package io.objectbox.model;

public final class PropertyType {
    public static final short Long = 6;
    public static final short String = 9;

    private PropertyType() {
    }
}
