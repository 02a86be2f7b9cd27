/*
 * Parses strings into org.json objects and arrays, returning null instead of throwing when the
 * text does not parse. It also pulls the bus_buf string out of a protocol message body.
 */
package com.pelvonia.amino.connection.util;

import androidx.annotation.Nullable;

import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XJsons {

  private XJsons() {
  }

  @Nullable
  public static JSONObject toJsonObject(String data) {
    try {
      return new JSONObject(data);
    } catch (JSONException e) {
      return null;
    }
  }

  @Nullable
  public static JSONArray toJsonArray(String data) {
    try {
      return new JSONArray(data);
    } catch (JSONException e) {
      return null;
    }
  }

  /**
   * Returns null when the index is out of range or the element is not an object, because
   * getJSONObject throws JSONException for both.
   */
  @Nullable
  public static JSONObject getJsonObject(JSONArray array, int index) {
    try {
      return array.getJSONObject(index);
    } catch (JSONException e) {
      return null;
    }
  }

  public static void ensureJson(String tag, final String body) {
    JSONObject object = XJsons.toJsonObject(body);
    if (object != null) {
      return;
    }

    XJsons.toJsonArray(body);
  }

  /**
   * Returns null when body is not a JSON object or has no bus_buf key.
   */
  public static String extractBusBuf(String body) {
    try {
      return new JSONObject(body).getString("bus_buf");
    } catch (JSONException e) {
      return null;
    }
  }

  /**
   * Reads the message's text field; a null message yields null.
   */
  public static String getBusBuf(AminoProtocolMessage message) {
    if (message == null) {
      return null;
    }

    return extractBusBuf(message.text);
  }

}
