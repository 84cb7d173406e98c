package com.obronix.common.sytato.utils;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * A failed link-mic answer, carried through the Rx chain: the server's error code and message.
 */
public class SytaToRuntimeException extends RuntimeException {
    public final NvwaError error;

    public SytaToRuntimeException(NvwaError error) {
        super(error.errorMessage);
        this.error = error;
    }

    public NvwaError getError() {
        return error;
    }
}
