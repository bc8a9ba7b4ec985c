/*
 * Stand-in for esperandro-gson-addon's GsonSerializer (the addon is not served): Esperandro looks this
 * class up by name as its default serializer and stores object preferences as JSON through Gson.
 */
package de.devland.esperandro.serialization;

import com.google.gson.Gson;

public class GsonSerializer implements Serializer {

    private final Gson gson = new Gson();

    @Override
    public String serialize(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T deserialize(String serializedObject, Class<T> clazz) {
        return gson.fromJson(serializedObject, clazz);
    }
}
