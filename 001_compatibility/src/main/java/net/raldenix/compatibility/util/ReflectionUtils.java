package net.raldenix.compatibility.util;

import java.lang.reflect.Field;

public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Sets an instance field by name.
     *
     * @param declared If true, the field is looked up among the declared fields of the object's class
     *                 (any visibility), otherwise among its public fields
     */
    public static void setValue(Object object, boolean declared, String fieldName, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        getField(object, declared, fieldName).set(object, value);
    }

    /**
     * Reads an instance field by name, looked up as in {@link #setValue(Object, boolean, String, Object)}.
     */
    public static Object getValue(Object object, boolean declared, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        return getField(object, declared, fieldName).get(object);
    }

    private static Field getField(Object object, boolean declared, String fieldName) throws NoSuchFieldException {
        Field field = declared ? object.getClass().getDeclaredField(fieldName) : object.getClass().getField(fieldName);
        field.setAccessible(true);
        return field;
    }
}
