/*
 * A checked exception that carries only a detail message, with no cause.
 */
package com.melvabex.web.inke;

public class InKeJsException extends Exception {
    public InKeJsException(String detailMessage) {
        super(detailMessage);
    }

}
