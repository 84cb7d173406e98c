/*
 * URL builder that adds the current user's session id as "sid" to the inherited parameter map,
 * read once per construction.
 */
package com.obronix.common.user;

import com.obronix.common.network.api.NvwaURLBuilder;

import java.util.Map;

import app.atom.core.AtomSdk;

public class NvwaUserURLBuilder extends NvwaURLBuilder {

    public NvwaUserURLBuilder() {
        super();
        Map<String, String> map = this.getAtomParamsMap();
        map.put("sid", AtomSdk.getInstance().getUser().getSid());
        setAtomParamsMap(map);
    }
}
