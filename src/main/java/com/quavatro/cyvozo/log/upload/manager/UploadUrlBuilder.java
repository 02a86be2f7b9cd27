package com.quavatro.cyvozo.log.upload.manager;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;

/**
 * The upload token request: an app API request whose files ("resource") go as a JSON body.
 */
public class UploadUrlBuilder extends InkeDefaultURLBuilder {

    @Override
    public byte getReqType() {
        return REQ_TYPE_JSON;
    }
}
