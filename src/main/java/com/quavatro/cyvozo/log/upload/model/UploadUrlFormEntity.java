package com.quavatro.cyvozo.log.upload.model;

import java.util.LinkedHashMap;

/**
 * The form fields the server gave for an upload.
 */
public class UploadUrlFormEntity {
    public LinkedHashMap<String, String> map = new LinkedHashMap<>();
}
