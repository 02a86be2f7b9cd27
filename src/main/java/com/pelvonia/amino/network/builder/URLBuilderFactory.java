/*
 * Finds the nearest URLBuilder.Path on the entity's class chain and creates the builder class it
 * names. It then collects the entity's instance fields by name and hands both to the builder's
 * parse, which does the rest.
 */
package com.pelvonia.amino.network.builder;

import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the URLBuilder an amino request entity names in its {@link URLBuilder.Path} and lets it
 * parse the entity's fields.
 */
public final class URLBuilderFactory {

    private URLBuilderFactory() {
    }

    public static URLBuilder create(IParamEntity paramEntity) {
        URLBuilder.Path path = null;
        // Walks from the entity's own class upward and stops at the first class carrying the
        // annotation, so a subclass's Path wins over an inherited one.
        for (Class<?> c = paramEntity.getClass(); c != null && path == null; c = c.getSuperclass()) {
            path = c.getAnnotation(URLBuilder.Path.class);
        }
        if (path == null) {
            throw new IllegalArgumentException("no @URLBuilder.Path on " + paramEntity.getClass().getName());
        }
        URLBuilder builder;
        try {
            // Needs an accessible no-argument constructor; any failure is rethrown as an
            // IllegalArgumentException carrying the class name.
            builder = path.builderClass().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot make " + path.builderClass().getName(), e);
        }
        Map<String, Field> fields = new LinkedHashMap<>();
        // Fields declared on ParamEntity and above are left out. Subclasses are read first, so
        // when a superclass repeats a field name, the subclass's field is kept.
        for (Class<?> c = paramEntity.getClass(); c != null && c != ParamEntity.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static, transient and synthetic fields are never handed to the builder.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || fields.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        builder.parse(path, fields, paramEntity);
        return builder;
    }
}
