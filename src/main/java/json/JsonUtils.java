package json;

import android.text.TextUtils;

import f.g.b.e_2;

import java.lang.reflect.Type;

public class JsonUtils
{
  public static final e_2 gson = new e_2();
  
  public static <E> E fromJsonType(String json, Type type)
  {
    // Null or empty input and any parse exception both return null, so callers cannot tell
    // malformed JSON from absent JSON.
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try
    {
      return gson.l(json, type);
    }
    catch (Exception e) {}
    return null;
  }
  
  /**
   * Same rule as above: empty input or any parse failure returns null.
   */
  public static <E> E fromJsonClass(String json, Class<E> clazz)
  {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try
    {
      return gson.k(json, clazz);
    }
    catch (Exception e) {}
    return null;
  }
  
  public static String toJson(Object object)
  {
    return gson.t(object);
  }
}
