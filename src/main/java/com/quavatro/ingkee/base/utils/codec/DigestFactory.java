package com.quavatro.ingkee.base.utils.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the message digest used for file checksums (MD5, as FileUtils.fileMd5 names it).
 */
public class DigestFactory {

    public static MessageDigest create() throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5");
    }
}
