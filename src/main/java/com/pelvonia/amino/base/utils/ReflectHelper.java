package com.pelvonia.amino.base.utils;

import java.lang.reflect.Field;

/**
 * Reads fields by name through reflection.
 */
public class ReflectHelper {

    /**
     * The value of the named field of the object, looked up in its class and its superclasses.
     */
    public static Object getValueByFieldName(Object obj, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Class<?> clazz = obj.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
