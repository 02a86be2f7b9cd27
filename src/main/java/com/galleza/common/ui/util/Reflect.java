/*
 * Wraps a class, and for on(Object) also an instance, for reflective access. call finds a method
 * by name and argument types in the class and then in each superclass, invokes it and wraps the
 * result so calls chain; set writes a field found by the same search, and get unwraps the held
 * object.
 */
package com.galleza.common.ui.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射调用的简单封装：包住一个类或对象，调用方法、读写字段
 */
public class Reflect {

    private final Class<?> type;
    private final Object object;

    private Reflect(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static Reflect on(String className) throws ClassNotFoundException {
        return new Reflect(Class.forName(className), null);
    }

    public static Reflect on(Object object) {
        return new Reflect(object.getClass(), object);
    }

    public Reflect call(String name, Object... args) throws ReflectiveOperationException {
        // Argument types come from runtime classes; a null argument gives Object.class, which
        // matches lets fit any parameter type.
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] == null ? Object.class : args[i].getClass();
        }
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Method method : t.getDeclaredMethods()) {
                // The first declared method with this name whose parameters accept the arguments
                // wins, and a subclass's methods are searched before its superclass's.
                if (method.getName().equals(name) && matches(method.getParameterTypes(), types)) {
                    method.setAccessible(true);
                    Object target = Modifier.isStatic(method.getModifiers()) ? null : object;
                    Object result = method.invoke(target, args);
                    // A null result, including a void method's, is wrapped with the declared
                    // return type and no object, so get on it returns null.
                    return result == null ? new Reflect(method.getReturnType(), null) : on(result);
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    public Reflect set(String name, Object value) throws ReflectiveOperationException {
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            try {
                Field field = t.getDeclaredField(name);
                field.setAccessible(true);
                field.set(object, value);
                return this;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static boolean matches(Class<?>[] declared, Class<?>[] actual) {
        if (declared.length != actual.length) {
            return false;
        }
        for (int i = 0; i < declared.length; i++) {
            // Primitive parameters are boxed first, so an Integer argument fits an int parameter:
            // box(int.class) is Integer.class, and Integer.class.isAssignableFrom(Integer.class)
            // holds.
            if (!box(declared[i]).isAssignableFrom(actual[i]) && actual[i] != Object.class) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
