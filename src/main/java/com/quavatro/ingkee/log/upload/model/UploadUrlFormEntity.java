package com.quavatro.ingkee.log.upload.model;

import java.util.LinkedHashMap;

/**
 * The form fields an upload is sent with.
 */
public class UploadUrlFormEntity {
    public LinkedHashMap<String, String> map = new LinkedHashMap<>();
}
