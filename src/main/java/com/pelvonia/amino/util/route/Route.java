/*
 * Base class for link handlers: subclasses implement handle and can call getCommonValues to fill
 * the shared option and source fields from the link.
 */
package com.pelvonia.amino.util.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.util2.StringUtils;

public abstract class Route {

    public String mStrFrom = "";
    public String mStrOption = "";

    public abstract void handle(Context ctx, Uri ret, Object tag);

    public void getCommonValues(Uri ret, Object tag) {
        mStrOption = ret.getQueryParameter("option");

        String fromCenter = ret.getQueryParameter("from");

        // The link's from parameter wins, and a String tag is the fallback; otherwise mStrFrom
        // keeps its earlier value.
        if (TextUtils.isEmpty(fromCenter)) {
            if (tag != null && tag instanceof String) {
                mStrFrom = (String)tag;
            }
        } else {
            mStrFrom = fromCenter;
        }

    }
    public static int getUserIdFromLink(String str){
        if(StringUtils.isEmptyOrBlankOrNullStr(str)){
            return -1;
        }
        // "42" gives 42, while blank or non-numeric text such as "42a" gives -1.
        int id = -1;
        try {
            id = Integer.parseInt(str);
        }catch (Exception e){

        }
        return id;
    }
}
