package com.pelvonia.amino.base.utils.io;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvonia.amino.base.utils.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Feeds file paths to the system media scanner. It connects on construction and again on each
 * scanFiles call.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection mMs;
    private String[] filePaths;
    // 对应文件的mimeType，可为空
    private String[] mimeTypes;
    // Scans started and not yet completed; the last one to complete disconnects.
    private final AtomicInteger pendingScans = new AtomicInteger();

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
        // types are passed through. One count is held while the scans start, so a scan that
        // completes early can't disconnect before the rest have started.
        pendingScans.incrementAndGet();
        for (int index = 0; index < filePaths.length; index++) {
            if (TextUtils.isEmpty(filePaths[index])) {
                continue;
            }
            pendingScans.incrementAndGet();
            mMs.scanFile(filePaths[index], mimeTypes[index]);
        }
        if (pendingScans.decrementAndGet() == 0) {
            mMs.disconnect();
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (pendingScans.decrementAndGet() == 0) {
            mMs.disconnect();
        }
        Logger.i("Finished scanning " + path);
    }
}
