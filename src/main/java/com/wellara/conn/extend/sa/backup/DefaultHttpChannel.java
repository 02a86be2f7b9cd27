/*
 * Posts a byte payload to a URL with HttpURLConnection and returns the whole response body as
 * bytes. The timeouts are read from the installed SaBackupConfig on every call, so a config must
 * be installed before send runs. A non-200 status or an IOException reaches the caller as
 * HttpBackupException. The streams and the connection are released in the finally block on every
 * path.
 */
package com.wellara.conn.extend.sa.backup;

import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpChannel implements HttpChannel {

    private static final String TAG = "DefaultHttpChannel";

    @Override
    public byte[] send(String url, byte[] data) throws Exception {
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteStream;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");

            SaBackupConfig config = SaBackupConfig.getConfig();
            connection.setReadTimeout(config.readTimeoutInMills);
            connection.setConnectTimeout(config.connectTimeoutInMills);

            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.connect();
            outputStream = connection.getOutputStream();
            outputStream.write(data);

            // Asking for the response code makes the connection complete the request. Any status
            // other than 200 is a failure, including other 2xx codes such as 204.
            int rspCode = connection.getResponseCode();
            if (rspCode != HttpURLConnection.HTTP_OK) {
                throw new HttpBackupException("rspCode != 200, rspCode: " + rspCode);
            }

            inputStream = connection.getInputStream();
            // The body is copied in 128-byte chunks until read returns -1. The 256-byte buffer
            // grows as needed, so the size of the response is not limited here.
            byteStream = new ByteArrayOutputStream(256);
            byte[] buf = new byte[128];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                byteStream.write(buf, 0, len);
            }
            connection.disconnect();
        } catch (IOException e) {
            ConnLog.e(TAG, "Http 订阅发生异常", e);
            throw new HttpBackupException("network error", e);
        } finally {
            ConnUtils.closeQuietly(inputStream);
            ConnUtils.closeQuietly(outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        // byteStream is assigned only on the success path, and every failure leaves through an
        // exception, so it is always set when this line is reached.
        return byteStream.toByteArray();
    }
}
