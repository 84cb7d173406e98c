/*
 * Stand-in for the maker's "atom" common-parameters SDK (not served by any registry): the
 * AtomService over the parameters AtomSdk keeps.
 */
package sdk.service.impl.atom.core;

import android.app.Application;
import android.net.Uri;

import com.obronix.common.atom.api.AtomService;

import java.util.Map;

import app.atom.core.AtomSdk;

public class AtomServiceImpl implements AtomService {
    private final Application application;

    public AtomServiceImpl(Application application) {
        this.application = application;
    }

    /** The common parameters as a URL query, each name and value encoded ("cv=1.0&uid=7"). */
    @Override
    public String getAtomParamsAsURL() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : AtomSdk.getInstance().getConfig().getParamsMap().entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return query.toString();
    }
}
