/*
 * Reads and writes fields by name through reflection, searching the receiver's class and then each
 * superclass. Failures come back as null or false with a logged warning, not as exceptions.
 */
package com.quavatro.cyvozo.base.ui.toast.wrap;

import android.util.Log;

import java.lang.reflect.Field;

class ReflectHelper {
    private static final String TAG = "ReflectHelper";

    /**
     * A null receiver or field name, a missing field or any reflection error gives null. The cast
     * is unchecked, so a wrong T only fails as a ClassCastException in the caller.
     */
    public static <T> T getFieldValue(Object receiver, String fieldName) {
        T value = null;
        if (receiver != null && fieldName != null) {
            try {
                final Field field = getField(receiver.getClass(), fieldName);
                if (field != null) {
                    field.setAccessible(true);
                    value = (T) field.get(receiver);
                }
            } catch (Throwable ex) {
                Log.w(TAG, "get field " + fieldName + " of " + receiver + " error", ex);
            }
        }
        return value;
    }

    /**
     * Returns the first field named fieldName found from clazz upward. It returns null once the
     * chain runs out of superclasses.
     */
    public static Field getField(Class<?> clazz, String fieldName) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            Class clazz1 = clazz.getSuperclass();
            if (clazz1 == null) field = null;
            else {
                field = getField(clazz1, fieldName);
            }
        }
        return field;
    }

    /**
     * Returns true only when the field was found and set. A null receiver or name, a missing field
     * or a rejected value all give false.
     */
    public static boolean setFieldValue(Object receiver, String fieldName, Object fieldValue) {
        boolean success = false;
        if (receiver != null && fieldName != null) {
            try {
                final Field field = getField(receiver.getClass(), fieldName);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(receiver, fieldValue);
                    success = true;
                }
            } catch (Throwable ex) {
                Log.w(TAG, "set field " + fieldName + " of " + receiver + " error", ex);
            }
        }
        return success;
    }
}
