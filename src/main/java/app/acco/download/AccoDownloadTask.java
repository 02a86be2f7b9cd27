/*
 * Downloads one accompaniment over HTTP into a temp file under the track root directory on a
 * background thread, and reports back to its owning AccoDownloader. onPreExecute calls
 * owner.onStart. doInBackground checks free space, recreates the temp file and streams the
 * response in 1024-byte chunks while reporting percent progress, then returns a numeric result
 * code. onPostExecute sends code 0 to owner.onComplete and any other code to owner.onFinish. An
 * exception during the transfer also calls owner.onError directly from the background thread
 * before the task returns -1.
 */
package app.acco.download;

import android.os.StatFs;
import android.text.TextUtils;

import app.base.io.IoUtils;

import com.quavatro.cyvozo.base.utils.concurrent.AsyncTask;
import com.quavatro.cyvozo.entity.acco.AccoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AccoDownloadTask extends AsyncTask<Void, Long, Integer> {
    public AccoModel acco;
    public String filePath;
    public AccoDownloader owner;

    public AccoDownloadTask(AccoModel acco,AccoDownloader owner) {
        this.acco = acco;
        this.owner = owner;
    }

    /**
     * Returns free bytes for the filesystem holding path, or 0 for an empty path or when StatFs
     * throws. The cast to long comes before the multiply so large volumes don't overflow int:
     * 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000, which is past the int
     * maximum.
     */
    public static long availableSpace(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        long availableSpace = 0;
        try {
            final StatFs statFs = new StatFs(path);
            availableSpace = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        } catch (Exception e) {
        }
        return availableSpace;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        owner.onStart();
    }

    /**
     * 开始执行异步线程任务
     */
    @Override
    public Integer doInBackground(Void... voids) {
        int i;
        String dir = TrackFileUtils.getRootDir();
        File dirFile = new File(dir);
        if (!dirFile.exists()) dirFile.mkdirs();

        long availableSpace = availableSpace(dir);
        // Code 6 means no free space could be read at all; AccoDownloader.onFinish shows a toast
        // for it.
        if (availableSpace <= 0) return 6;

        filePath = TrackFileUtils.getTempFilePath(acco);

        File file = new File(filePath);
        // A leftover temp file from an earlier attempt is removed so the download starts from an
        // empty file.
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return 2; // create temp file failed
        }

        FileOutputStream fos;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return 3; // open output stream failed
        }

        try {
            String url = TrackFileUtils.getPlayUrl(acco);
            if (TextUtils.isEmpty(url)) {
                return 4; // empty url
            }

            URL playUrl = new URL(url);
            conn = (HttpURLConnection) playUrl.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            conn.connect();

            // getContentLength gives -1 when the server sends no length, so such responses fall
            // into the empty-body code 1 below.
            long length = conn.getContentLength();
            long downloadSize = 0;
            // getInputStream throws for HTTP error statuses, which lands in the catch and yields
            // -1.
            inputStream = conn.getInputStream();
            if (length <= 0) {
                return 1; // empty body
            }

            // Space is checked again against the real size; code 7 triggers the low-storage toast
            // in onFinish.
            if (length > availableSpace(dir)) {
                return 7; // not enough storage
            }

            byte[] bytes = new byte[1024];
            long p = 0;
            // isCancelled is checked before every read, so a cancel stops the copy after the
            // current chunk.
            while (!isCancelled() && (i = inputStream.read(bytes)) != -1) {
                fos.write(bytes, 0, i);
                downloadSize += i;
                // Percent comes from the running total, e.g. 512 of 2048 bytes gives 25; the
                // branch below keeps the reported value from going down.
                long pNew = (int) ((float) (100L * downloadSize) / length);
                if (pNew <= p) {//防止进度忽大忽小
                    pNew = p;
                } else {
                    p = pNew;
                }
                // Called once per chunk; the owner notifies listeners only when the percent rises.
                owner.onProgress(downloadSize, length, pNew);
            }

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            owner.onError(e);
            return -1;
        } finally {
            IoUtils.close(inputStream);
            if (conn != null) {
                conn.disconnect();
            }
            // A return in finally replaces any earlier return, so a failed flush or close reports
            // 5 whatever the transfer result was. The stream is closed here on every path past its
            // creation, including the early 1, 4 and 7 returns.
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return 5; // close output stream failed
            }
        }
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (integer != 0) {
            owner.onFinish(integer);
        } else {
            owner.onComplete();
        }
    }
}
