// Stand-in for the MagicWindow deep-link SDK's callback (a host deep-link SDK, not served by any
// registry): what a link's parameters are handed to.
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> paramMap, Uri uri, Context context);
}
