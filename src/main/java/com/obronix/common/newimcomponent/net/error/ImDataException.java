package com.obronix.common.newimcomponent.net.error;

/**
 * An answer of the IM server that can't be read as the expected data.
 */
public class ImDataException extends RuntimeException {

    public ImDataException(String message) {
        super(message);
    }
}
