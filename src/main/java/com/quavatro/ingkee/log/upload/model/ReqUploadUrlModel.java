package com.quavatro.ingkee.log.upload.model;

import java.util.ArrayList;

/**
 * One log upload: the device or user it is from and the files it sends.
 */
public class ReqUploadUrlModel {
    public String uid;
    public ArrayList<UploadFileModel> entityList;
}
