/*
 * Gson helpers on one shared Gson instance; both parse methods return null for null or empty input
 * and for any exception thrown while parsing, and fromJson delegates to fromJsonClass.
 */
package json;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils
{
  public static final Gson gson = new Gson();
  
  public static <E> E fromJsonType(String json, Type type)
  {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try
    {
      return gson.fromJson(json, type);
    }
    catch (Exception e) {}
    return null;
  }
  
  public static <E> E fromJsonClass(String json, Class<E> clazz)
  {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try
    {
      return gson.fromJson(json, clazz);
    }
    catch (Exception e) {}
    return null;
  }
  
  public static <E> E fromJson(String json, Class<E> clazz)
  {
    return fromJsonClass(json, clazz);
  }
  
  public static String toJson(Object object)
  {
    return gson.toJson(object);
  }
}
