package com.quavatro.ingkee.log.upload.model;

import java.util.LinkedHashMap;

/**
 * The headers an upload is sent with.
 */
public class UploadUrlHeaderEntity {
    public LinkedHashMap<String, String> map = new LinkedHashMap<>();
}
