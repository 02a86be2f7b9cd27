/*
 * Wraps one shared Gson instance for serializing objects and for parsing JSON arrays into typed
 * lists.
 */
package app.json;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    public static final Gson GSON = new Gson();

    /**
     * Describes the type ArrayList<E> at runtime so Gson knows the element class, which a plain
     * Class object cannot express.
     */
    public static final class ListType implements ParameterizedType {

        public Type elementType;

        public ListType(Type elementType) {
            this.elementType = elementType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementType};
        }

        @Override
        public Type getRawType() {
            return ArrayList.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    @Nullable
    public static <E> List<E> parseList(@NonNull String json, Class<E> cls) {
        // Empty input gives null, and so does any parse exception after its stack trace is
        // printed.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, new ListType(cls));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

}
