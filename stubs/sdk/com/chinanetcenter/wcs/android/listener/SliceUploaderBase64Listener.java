// Stand-in for the Wangsu WCS upload SDK (not served): told how a sliced upload went.
package com.chinanetcenter.wcs.android.listener;

import java.util.HashSet;

public abstract class SliceUploaderBase64Listener {
    public abstract void onSliceUploadSucceed(String responseJson);

    public abstract void onSliceUploadFailed(HashSet<String> errorMessages);

    public void onProgress(long uploaded, long total) {
    }
}
