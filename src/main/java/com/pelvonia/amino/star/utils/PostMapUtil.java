/*
 * Pulls the first non-null key or value from an image map in insertion order. If every entry's key
 * or value is null, or the map is empty, the result is null. A null map throws.
 */
package com.pelvonia.amino.star.utils;

import com.pelvonia.amino.star.model.ImageBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class PostMapUtil {

    public static String getKeyOrNull(LinkedHashMap<String,ImageBean> linkedHashMap){
        String keyFirst = null;
        for (Map.Entry<String, ImageBean> entry : linkedHashMap.entrySet()) {
            keyFirst = entry.getKey();
            if (keyFirst != null) {
                break;
            }
        }
        return keyFirst;
    }

    public static ImageBean getFirstOrNull(LinkedHashMap<String,ImageBean> linkedHashMap){
        ImageBean imageBean = null;
        for (Map.Entry<String, ImageBean> entry : linkedHashMap.entrySet()) {
            imageBean = entry.getValue();
            if (imageBean != null) {
                break;
            }
        }
          return imageBean;

    }

}
