package com.quavatro.cyvozo.h5container.api;

import java.io.Serializable;

/**
 * The page parameters that InKeH5Activity and InKeH5Dialog read from their "WEBKIT_PARAMS" extra.
 */
public class InKeH5Params implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
