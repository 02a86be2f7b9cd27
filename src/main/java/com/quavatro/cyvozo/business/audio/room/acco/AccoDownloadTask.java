/*
 * Downloads a model's audio into a temp file under the download root and reports progress and a
 * result code back to an AccoDownloadJob. onPreExecute tells the job it started; doInBackground
 * checks free space, recreates the temp file, streams the HTTP body into it and returns one of the
 * job's codes. onPostExecute passes that code to onError, or on success to onDownloadFinish, which
 * renames the temp file.
 */
package com.quavatro.cyvozo.business.audio.room.acco;

import android.os.StatFs;
import android.text.TextUtils;

import app.base.io.IoUtils;

import com.quavatro.cyvozo.base.utils.concurrent.AsyncTask;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AccoDownloadTask extends AsyncTask<Void, Long, Integer> {
    private AccoModel mAccoModel;
    private AccoDownloadJob mJob;
    private String mDownloadTmpPath;

    public AccoDownloadTask(AccoModel model, AccoDownloadJob job) {
        this.mAccoModel = model;
        this.mJob = job;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.mJob.onDownloadStarted();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        File rootFile = new File(AccoDownloadUtil.getDownloadRoot());
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        long availableSpace = getAvailableStorageSpace(AccoDownloadUtil.getDownloadRoot());
        // An empty root or a failed StatFs also yields 0 here, so both are reported as an
        // unavailable SD card.
        if (availableSpace <= 0) {
            return AccoDownloadJob.ERROR_SDCARD_UNAVAILABLE;
        }

        mDownloadTmpPath = AccoDownloadUtil.getAudioDownloadTmpPath(mAccoModel);
        File tmpFile = new File(mDownloadTmpPath);

        // A leftover temp file from an earlier attempt is removed so the download starts from an
        // empty file.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        try {
            tmpFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return AccoDownloadJob.ERROR_CREATE_TMPFILE;
        }

        FileOutputStream fileOutputStream = null;
        HttpURLConnection urlConnection = null;
        InputStream input = null;
        try {
            fileOutputStream = new FileOutputStream(tmpFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            return AccoDownloadJob.ERROR_TMPFILE_TO_OUTPUTSTREAM;
        }

        try {
            String mp3Url = AccoDownloadUtil.getAudioDownloadUrl(mAccoModel);
            if (TextUtils.isEmpty(mp3Url)) {
                return AccoDownloadJob.ERROR_URL_EMPTY;
            }

            URL url = new URL(mp3Url);
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            // getContentLength returns -1 when the server sends no length, so such responses end
            // as ERROR_CONTENT_EMPTY.
            long lengthOfFile = urlConnection.getContentLength();

            input = urlConnection.getInputStream();
            if (lengthOfFile <= 0) {
                return AccoDownloadJob.ERROR_CONTENT_EMPTY;
            }

            // check space
            if (lengthOfFile > getAvailableStorageSpace(AccoDownloadUtil.getDownloadRoot())) {
                return AccoDownloadJob.ERROR_NO_MEMORY;
            }

            byte[] buffer = new byte[1024];
            int len1 = 0;
            long total = 0;
            long old = 0;
            // Copies 1 KB at a time; isCancelled is checked before each read, so cancelTask stops
            // the copy between chunks.
            while (!isCancelled() && (len1 = input.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len1);
                total += len1;
                old = increaseProgress(100, total, lengthOfFile, old);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The job posts its own onTaskError with code -2; returning here also makes
            // onPostExecute call onError with DOWNLOAD_ERROR.
            mJob.onException(e);
            return AccoDownloadJob.DOWNLOAD_ERROR;
        } finally {
            IoUtils.close(input);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return AccoDownloadJob.ERROR_OUTPUTSTREAM_CLOSE_FAIL;
            }
        }
        return AccoDownloadJob.DOWNLOAD_FINISH;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (integer != AccoDownloadJob.DOWNLOAD_FINISH) {
            mJob.onError(integer);
        } else {
            mJob.onDownloadFinish();
        }
    }

    // Reports the percentage downloaded, never going below the last one, and returns it
    private long increaseProgress(final int bindContent, final long total,
                                  final long lengthOfFile, long old) {
        // Example: total 300000 of lengthOfFile 1200000 gives 100 * 300000 / 1200000 = 25; the int
        // cast truncates, so 299999 bytes gives 24.
        long realTotal = (int) ((float) (bindContent * total) / lengthOfFile);
        if (realTotal <= old) {
            realTotal = old;
        }

        mJob.onProgressUpdated(total, lengthOfFile, realTotal);
        return realTotal;
    }

    /**
     * Free bytes are available blocks times block size; an empty root or any StatFs failure gives
     * 0.
     */
    private static long getAvailableStorageSpace(String root) {
        if (TextUtils.isEmpty(root)) {
            return 0;
        }

        try {
            StatFs stat = new StatFs(root);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();

            return availableBlocks * blockSize;
        } catch (Exception ex) {

        }

        return 0;
    }
}
