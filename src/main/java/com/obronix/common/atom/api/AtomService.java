package com.obronix.common.atom.api;

/**
 * The app's common request parameters (device, version, session ...), for the requests that carry
 * them.
 */
public interface AtomService {

    /**
     * The parameters as a URL query ("a=1&b=2"); empty or null when there are none.
     */
    String getAtomParamsAsURL();
}
