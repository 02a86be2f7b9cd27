package com.pelvonia.amino.base.utils.io;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvonia.amino.base.utils.log.Logger;

/**
 * Feeds file paths to the system media scanner. It connects on construction and again on each
 * scanFiles call.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection mMs;
    private String[] filePaths;
    // 对应文件的mimeType，可为空
    private String[] mimeTypes;

    public MediaScanner(Context context) {
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    public void scanFiles(String[] filePaths, String[] mimeTypes) {
        this.filePaths = filePaths;
        this.mimeTypes = mimeTypes;
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // mimeTypes must be at least as long as filePaths. Empty paths are skipped, and null MIME
        // types are passed through.
        for (int index = 0; index < filePaths.length; index++) {
            if (TextUtils.isEmpty(filePaths[index])) {
                continue;
            }
            mMs.scanFile(filePaths[index], mimeTypes[index]);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mMs.disconnect();
        Logger.i("Finished scanning " + path);
    }
}
