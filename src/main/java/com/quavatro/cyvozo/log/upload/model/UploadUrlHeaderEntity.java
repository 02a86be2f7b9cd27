package com.quavatro.cyvozo.log.upload.model;

import java.util.LinkedHashMap;

/**
 * The headers an upload request carries.
 */
public class UploadUrlHeaderEntity {
    public LinkedHashMap<String, String> map = new LinkedHashMap<>();
}
