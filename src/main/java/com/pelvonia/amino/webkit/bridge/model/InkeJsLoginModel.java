/*
 * Login message model built on the shared BaseModel; data holds one url, matched by field name.
 */
package com.pelvonia.amino.webkit.bridge.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * login
 */

public class InkeJsLoginModel extends BaseModel {
    public UrlModel data;

    public class UrlModel implements ProguardKeep {
        /**
         * 外链接
         */
        public String url;
    }
}
