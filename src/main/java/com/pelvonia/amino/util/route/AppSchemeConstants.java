/*
 * Classifies links by scheme: one check accepts a Uri whose scheme is exactly "alipays", the other
 * parses a string and accepts only "http" or "https". Both return false on null or empty input.
 */
package com.pelvonia.amino.util.route;

import android.net.Uri;
import android.text.TextUtils;

public class AppSchemeConstants {
    public static final String HTTPS = "https";
    public static final String HTTP  = "http";
    public static final String STAR   = "starstar";

    public static boolean isAlipayUrl(Uri ret) {
        if(ret == null) {
            return false;
        }
        String protocol = ret.getScheme();
        boolean r = false;
        if(!TextUtils.isEmpty(protocol)) {
            // The comparison is case-sensitive, so a scheme of "ALIPAYS" gives false.
            if (protocol.equals("alipays")) {
                r = true;
            }
        }
        return r;
    }

    public static boolean isWebUrl(String link_address) {
        if (TextUtils.isEmpty(link_address)) {
            return false;
        }
        try {
            Uri ret = Uri.parse(link_address);
            String protocol = ret.getScheme();
            boolean r = false;
            if (protocol.equals(AppSchemeConstants.HTTP) || protocol.equals(AppSchemeConstants.HTTPS)) {
                r = true;
            }
            if (!TextUtils.isEmpty(protocol) && r) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
         return false;
    }
}
