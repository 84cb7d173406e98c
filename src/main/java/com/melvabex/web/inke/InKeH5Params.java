/*
 * Holds a page URL and a deeplink URL as a Serializable base, so the activity and dialog parameter
 * subclasses can be passed through intent extras.
 */
package com.melvabex.web.inke;

import java.io.Serializable;

public class InKeH5Params implements Serializable{

    public String url;
    public String deeplinkUrl;

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
