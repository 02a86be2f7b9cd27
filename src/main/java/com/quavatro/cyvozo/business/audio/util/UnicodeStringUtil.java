package com.quavatro.cyvozo.business.audio.util;

public class UnicodeStringUtil {

  /**
   * Removes directional formatting characters from the string.
   */
  public static String convert(String str) {
    try {
      StringBuffer unicode = new StringBuffer();
      for (int i = 0; i < str.length(); i++) {
        char c = str.charAt(i);
        unicode.append(String.format("\\u%04x", (int) c));
      }
      String unicodeStr = unicode.toString();
      if (unicodeStr.contains("\\u202e")){
        unicodeStr = unicodeStr.replace("\\u202e","");
      }
      if (unicodeStr.contains("\\u202b")){
        unicodeStr = unicodeStr.replace("\\u202b","");
      }
      if (unicodeStr.contains("\\u202c")){
        unicodeStr = unicodeStr.replace("\\u202c","");
      }
      if (unicodeStr.contains("\\u202d")){
        unicodeStr = unicodeStr.replace("\\u202d","");
      }
      if (unicodeStr.contains("\\u202a")){
        unicodeStr = unicodeStr.replace("\\u202a","");
      }
      if (unicodeStr.contains("\\u2066")){
        unicodeStr = unicodeStr.replace("\\u2066","");
      }
      if (unicodeStr.contains("\\u2067")){
        unicodeStr = unicodeStr.replace("\\u2067","");
      }
      if (unicodeStr.contains("\\u2068")){
        unicodeStr = unicodeStr.replace("\\u2068","");
      }
      if (unicodeStr.contains("\\u2069")){
        unicodeStr = unicodeStr.replace("\\u2069","");
      }
      if (unicodeStr.contains("\\u200e")){
        unicodeStr = unicodeStr.replace("\\u200e","");
      }
      if (unicodeStr.contains("\\u200f")){
        unicodeStr = unicodeStr.replace("\\u200f","");
      }
      if (unicodeStr.contains("\\u200c")){
        unicodeStr = unicodeStr.replace("\\u200c","");
      }
      // An empty input gives an empty escape string, which revert turns back into "".
      return revert(unicodeStr);
    } catch (Exception e) {
      e.printStackTrace();
      return str;
    }

  }

  /**
   * 16进制unicode 转 字符串
   *
   * @param unicodeStr 16进制unicode
   * @return 字符串
   */
  public static String revert(String unicodeStr) {
    StringBuffer string = new StringBuffer();
    String[] split = unicodeStr.split("\\\\u");
    for (int i = 1; i < split.length; i++) {
      // A non-hex piece throws NumberFormatException; convert catches it, but direct callers of
      // revert must expect it.
      string.append((char) Integer.parseInt(split[i], 16));
    }

    return string.toString();
  }

}
