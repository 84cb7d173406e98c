/*
 * Declares one permission-name constant: a fixed prefix joined to the package name.
 */
package com.melvabex.prilezo;

public final class Manifest {

    public static final class permission {
        public static final String prilezo = "getui.permission.GetuiService."+"com.melvabex.prilezo";
    }
}
