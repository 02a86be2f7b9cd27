/*
 * Measures the reachability of an address by running the system ping command and timing it in
 * milliseconds. It returns -1 when the output holds no reply line or the command fails.
 */
package app.httpdns;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class Pinger {

    public static int ping(String ipaddr) throws Exception {
        Runtime r = Runtime.getRuntime();
        ipaddr = ipaddr.trim();
        long t = System.currentTimeMillis();
        Process p = r.exec(ipaddr);
        return awaitReply(p, t);
    }

    /**
     * Time runs from just before the process starts until after it exits, so it includes process
     * startup, not only the network round trip; the streams are closed and the process destroyed
     * in every case.
     */
    private static int awaitReply(Process p, long t) throws Exception {
        try {
            p.waitFor();
            long t1 = System.currentTimeMillis();
            // stdout
            InputStream is = p.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            br.close();
            String str = buffer.toString().toLowerCase(Locale.ROOT);
            str = str.trim();
            if (isPingReply(str)) {
                return (int) (t1 - t);
            } else {
                return -1;
            }
        } finally {
            p.getInputStream().close();
            p.getErrorStream().close();
            p.destroy();
        }
    }

    public static boolean isPingReply(String result) {
        return !TextUtils.isEmpty(result) && result.indexOf("bytes from ") > 0;
    }

    public static int pingTime(String ipaddr) {
        try {
            String ip = ipaddr.trim();
            // A leading dash is rejected so the address cannot be read as a ping option.
            if (ip.isEmpty() || ip.startsWith("-")) {
                return -1;
            }
            // One packet with a one-byte payload, waiting at most one second for the reply.
            String[] cmd = {"ping", "-c1", "-s1", "-W1", ip};
            long t = System.currentTimeMillis();
            Process p = Runtime.getRuntime().exec(cmd);
            return awaitReply(p, t);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
