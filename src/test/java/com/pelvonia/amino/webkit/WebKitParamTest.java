/*
 * Checks that a WebKitParam keeps its url, title, needAtom flag and extras Bundle through a Parcel
 * round trip, once as an Intent extra and once written on its own. It also checks that a param
 * with no extras reads back with getParams() returning null.
 */
package com.pelvonia.amino.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebKitParamTest {

    /** WebActivity reads its page back from the intent extra that openLink wrote (code 10000 = star edit). */
    @Test
    public void pageSurvivesTheIntentExtra() {
        WebKitParam param = new WebKitParam();
        param.setUrl("http://127.0.0.1:18080/about/index.html");
        param.setTitle("About");
        param.setNeedAtom(true);
        Bundle extras = new Bundle();
        extras.putInt("code", 10000);
        param.setParams(extras);

        // Writing the whole Intent, not just the param, sends WebKitParam through the Intent's
        // extras Bundle, so the nested parcelable path is what gets read back.
        Intent intent = new Intent().putExtra("KEY_PARAM", param);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel has to be rewound to position 0 before reading; otherwise createFromParcel
        // would start reading at the end of the written data.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        WebKitParam back = read.getParcelableExtra("KEY_PARAM");
        assertEquals("http://127.0.0.1:18080/about/index.html", back.getUrl());
        assertEquals("About", back.getTitle());
        assertTrue(back.isNeedAtom());
        assertEquals(10000, back.getParams().getInt("code"));
    }

    @Test
    public void pageWithoutExtrasHasNoParams() {
        // setParams is never called here, so the extras field stays unset.
        WebKitParam param = new WebKitParam();
        param.setUrl("http://127.0.0.1:18080/web/page.html");
        android.os.Parcel parcel = android.os.Parcel.obtain();
        param.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WebKitParam back = WebKitParam.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // An unset Bundle must come back as null, not as an empty Bundle.
        assertNull(back.getParams());
        assertEquals("http://127.0.0.1:18080/web/page.html", back.getUrl());
    }
}
