/*
 * Picks and fills the URLBuilder for a request, and the returned builder has always been parsed
 * already. A ParamEntityInternal that carries options takes the options route. Any other entity
 * needs a Path annotation somewhere up its class chain; its builder is then either supplied by the
 * entity or instantiated from the annotation's class, and it parses the reflective fields that
 * fields() collects. buildParamEntityPath creates the options that the first route consumes.
 */
package com.quavatro.cyvozo.network.builder;

import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntityInternal;
import com.quavatro.cyvozo.network.http.priority.Priority;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the URLBuilder of a request: from the {@link URLBuilder.Path} annotation of the param
 * entity's class (its builder class parses the entity's fields), or, for a request made from a
 * plain URL, from the options HttpWorker put in ParamEntityInternal.path.
 */
public final class URLBuilderFactory {

    private URLBuilderFactory() {
    }

    public static URLBuilder build(IParamEntity param) {
        // When options are present they win over any annotation on the class.
        if (param instanceof ParamEntityInternal && ((ParamEntityInternal) param).path != null) {
            ParamEntityInternal internal = (ParamEntityInternal) param;
            // When the options carry no builder, a plain DefaultURLBuilder is used.
            URLBuilder builder = internal.path.builder != null ? internal.path.builder : new DefaultURLBuilder();
            builder.parse(internal.path, internal.paramsMap);
            return builder;
        }
        // The search walks up the superclass chain, so a subclass inherits its parent's annotation
        // and the nearest one wins.
        URLBuilder.Path path = findPath(param.getClass());
        if (path == null) {
            // A missing annotation throws right away instead of showing up as a failed parse.
            throw new IllegalArgumentException("no @URLBuilder.Path on " + param.getClass().getName());
        }
        // A builder supplied by the entity takes precedence over the annotation's builder class.
        URLBuilder builder = param.getBuilder();
        if (builder == null) {
            try {
                // Needs an accessible no-argument constructor; any creation failure is wrapped in
                // an IllegalArgumentException.
                builder = path.builder().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot make " + path.builder().getName(), e);
            }
        }
        builder.parse(path, fields(param.getClass()), param);
        return builder;
    }

    public static ParamEntityInternal.RequestOptions buildParamEntityPath(String apiUrl, Priority priority, URLBuilder builder) {
        ParamEntityInternal.RequestOptions options = new ParamEntityInternal.RequestOptions();
        options.builder = builder;
        options.priority = priority;
        options.key = apiUrl;
        options.timestamp = System.currentTimeMillis();
        return options;
    }

    private static URLBuilder.Path findPath(Class<?> type) {
        // The walk stops before Object, which carries no annotation of interest.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            URLBuilder.Path path = c.getAnnotation(URLBuilder.Path.class);
            if (path != null) {
                return path;
            }
        }
        return null;
    }

    /** The request fields by name: the entity's own instance fields, subclass first. */
    static Map<String, Field> fields(Class<?> type) {
        Map<String, Field> fields = new LinkedHashMap<>();
        // The walk stops before ParamEntity and Object, so fields declared in those classes are
        // never sent as parameters.
        for (Class<?> c = type; c != null && c != ParamEntity.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static, transient and synthetic fields are skipped; a name already taken by a
                // subclass field hides the superclass field of the same name.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || fields.containsKey(field.getName())) {
                    continue;
                }
                // Made accessible here so that parse can read non-public fields.
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        return fields;
    }
}
