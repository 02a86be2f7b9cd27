// Stand-in for the MSA OAID SDK (not served): loads its native part, which does not exist here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
